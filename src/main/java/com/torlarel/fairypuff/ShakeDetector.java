/*
 * Counts sudden changes in the summed three-axis sensor reading and calls the listener's onShake
 * when three such changes come close together. setListener must run first, because onShake is
 * called without a null check.
 */
package com.torlarel.fairypuff;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener{

	public interface ShakeListener {
		public void onShake();
	}
	private ShakeListener listener;
	private long lastShakeTime = 0; // ms
	private long windowStart;
	private int shakeCount = 0;
	private float lastX=0f;
	private float lastY=0f;//all axis
	private float lastZ=0f;
	public void setListener(ShakeListener lis){
		listener = lis;
	};
	private void reset(){
		lastShakeTime = 0;
		shakeCount = 0;
		windowStart=0;
		lastX=0f;
		lastY=0f;
		lastZ=0f;
	};
	@Override
    public void onSensorChanged(SensorEvent se) {
        float dx = se.values[0];
        float dy = se.values[1];
        float dz = se.values[2];

        float la=dx+dy+dz;
        float lb=lastX+lastY+lastZ;
        float diff=Math.abs(la-lb);
        // A change counts when the sum of the three values differs from the stored sum by more
        // than 10, and after reset the stored sum is 0. Events at 0, 100 and 180 ms reach count 3
        // within 400 ms and fire, while a gap of 200 ms or more clears everything.
        if(diff>10f){

			long now=System.currentTimeMillis();
			if(lastShakeTime==0){
				lastShakeTime=now;
				windowStart=now;

			}
			//check window
			if(now-windowStart<200){
				windowStart=now;
				shakeCount++;
				this.lastX=dx;
				this.lastY=dy;
				this.lastZ=dz;
				if((shakeCount>=3) && (now-lastShakeTime)<400){
					// call shake callback
					this.listener.onShake();
					reset();
				};
			}else{
				//reset setup
				reset();
			};

		}
    };
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	};

}
