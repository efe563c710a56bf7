/*
 * Drives the sparkle prop: a glow sprite, a flickering shine sprite and a SparkleSystem burst.
 * load must run before setVisible or update, since both use those sprites without null checks.
 * Touch is tested against the glow sprite's box in camera-adjusted coordinates.
 */
package com.torlarel.fairypuff;

import java.util.Random;

public class SparkleController {
    private GameState resources=GameState.getInstance();
    private PetController state=PetController.getInstance();

    private Random random;
    private int m_iInterval;
    private long m_lastFlicker;

    private d.a.c.g.d_2 glow;
    private d.a.c.g.d_2 shine;

    private long timestamp;
    /**
     * Static, so its value is shared by every instance. load sets it to false.
     */
    static boolean sparkling;

    private void scale(d.a.c.g.d_2 sprite,float factor){
        sprite.O0(sprite.I0()*factor);
        sprite.M0(sprite.H0()*factor);
    };
    private void flicker(){


        // After a random wait of 0 to 499 ms (500 ms the first time), shine's e is set to 1.0.
        // Once more than 100 ms has passed while e0 still reads 1.0, it drops to 0.8, which gives
        // a short bright pulse.
        if((System.currentTimeMillis()-this.m_lastFlicker)>this.m_iInterval){
            this.m_lastFlicker=System.currentTimeMillis();;

            this.m_iInterval=this.random.nextInt(500);
            this.shine.e(1.0f);
        };
        if((this.shine.e0()==1.0f) && (System.currentTimeMillis()-this.m_lastFlicker)>100){
            this.shine.e(0.8f);
        };


    }
    public void load(org.andengine.opengl.d.e mgr){
        this.sparkling=false;
        //create flicker, sprite, extra effect
        this.glow=new d.a.c.g.d_2(183,488,this.resources.material2TextureRegions.get(24),mgr);
        this.resources.upperMiddleLayer.Z(this.glow);

        // e is overridden so it also passes the same value three times to s0, so each flicker step
        // changes both.
        this.shine=new d.a.c.g.d_2(216,513,this.resources.material1TextureRegions.get(16),mgr){
            @Override
            public void e(float a){
                super.e(a);
                super.s0(a,a,a);
            };
        };
        scale(shine,3f);
        this.resources.upperMiddleLayer.Z(shine);

        this.particles.init(mgr);
    };
    public boolean isTouched(d.a.c.g.d_2 obj){
        // The stored touch coordinates l and m_2 are multiplied by scaleX and scaleY, then cameraX
        // is subtracted from x while cameraY is added to y. The point must lie strictly inside the
        // box that starts at obj's a0(0,0) and is sized by I0 and H0, so touches on the edges do
        // not count.
        float x=d.a.d.b.a.a_2.l*GameState.getInstance().scaleX-GameState.getInstance().cameraX;
        float y=d.a.d.b.a.a_2.m_2*GameState.getInstance().scaleY+GameState.getInstance().cameraY;

        if( x > obj.a0(0,0)[0]&&
                x < obj.a0(0,0)[0]+obj.I0() &&
                y  > obj.a0(0,0)[1]&&
                y < obj.a0(0,0)[1]+obj.H0()){
            return true;
        };
        return false;
    };



    public void setVisible(boolean v){
        this.glow.A0(v);
        this.shine.A0(v);
        this.particles.setVisible(v);
    };
    public void update() {
        // Runs only while propsIndex is 2, the same value that makes ScenePanel enable these
        // sprites. active is true only on the frame a burst starts. A new burst needs touchHeld on
        // glow and 4000 ms since the last start.
        if(this.resources.propsIndex==2){

            this.flicker();


            this.active=false;
            //touched
            if(this.isTouched(this.glow)){

                //shoot/start sparkles
                if(this.state.touchHeld && !this.sparkling){
                    RandomUtils.getInstance().log("Start Sparkles!!!");
                    this.active=true;
                    this.sparkling=true;
                    this.particles.reset();
                    this.timestamp=System.currentTimeMillis();
                }

            }

            if((System.currentTimeMillis()-this.timestamp>4000) && this.sparkling){
                this.sparkling=false;
                RandomUtils.getInstance().log("Ready to Start Sparkles!!!");
            }
            this.particles.update();
        }


    };


	private SparkleSystem particles = new SparkleSystem();

    public SparkleController()
    {
        this.random=new Random();

        this.m_iInterval=500;
        this.m_lastFlicker=System.currentTimeMillis();


    }
    public boolean active;


};
