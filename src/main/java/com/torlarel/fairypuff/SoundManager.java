/*
 * Plays 30 fixed sound clips through one SoundPool, indexed by the slot numbers 0 to 29 assigned
 * in init. init must run first: it loads each raw resource into the pool and measures its length
 * with a temporary MediaPlayer. play and playWithRate start a slot only when sound is enabled and
 * the slot is not marked as playing. The mark is cleared by stop, stopAll, or expireFinished once
 * the measured length has passed, so a marked slot is not restarted.
 */
package com.torlarel.fairypuff;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundManager {
	private static SoundManager instance;

	private Context context;
	private SoundPool soundPool;
	/**
	 * Holds the stream returned by the latest play of each slot; stop and stopAll use it.
	 */
	private int[] streamIds = new int[30];

	private int[] soundIds = new int[30];
	private int[] resourceIds = new int[30];
	/**
	 * Lengths in milliseconds from MediaPlayer.getDuration, compared with wall-clock time in
	 * expireFinished.
	 */
	private int[] durations = new int[30];
	private boolean[] playing = new boolean[30];
	private long[] startTimes = new long[30];
	
	private SoundManager() {
	}
	
	private void releasePlayer(MediaPlayer mp) {
	    if(mp != null) {
	        if(!mp.isPlaying()) {
	        	mp.stop();
	        }
	        mp.release();
	    }
	}

	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * Creates a MediaPlayer only to read the clip length in milliseconds, then releases it so that
	 * no player is kept for each clip.
	 */
	private long measureDuration(final int resId) {
		final MediaPlayer mp = MediaPlayer.create(context, resId);
		final int duration = mp.getDuration();
		releasePlayer(mp);
		return duration;
	}

	public void init(Context context){
		this.context = context;

		// interaction
		resourceIds[ 0] = R.raw.pet01; // poke 01
		resourceIds[ 1] = R.raw.pet02; // poke 02
		resourceIds[ 2] = R.raw.pet03; // poke 03

		// special
		resourceIds[ 3] = R.raw.shake; // shake  
		resourceIds[ 4] = R.raw.jump; // jump
		resourceIds[ 5] = R.raw.fairy_puff; // self-portrait

		// moods
		resourceIds[ 6] = R.raw.sad01; // sad
		resourceIds[ 7] = R.raw.wonder01; // wonder

		// action
		resourceIds[ 8] = R.raw.pop_like_donkey; // poop
		resourceIds[ 9] = R.raw.roll02; // roll 02

		// time greetings
		resourceIds[10] = R.raw.talk_hello; // day
		resourceIds[11] = R.raw.talk_i_love_summer; // day
		resourceIds[12] = R.raw.talk_im_like_a_happy_snowman; // day
		resourceIds[13] = R.raw.talk_goodnight; // night
		resourceIds[14] = R.raw.talk_sleepy; // night
		resourceIds[15] = R.raw.talk_sweet_dreams; // night
		resourceIds[16] = R.raw.wakeup; // wake up

		// ambient
		resourceIds[17] = R.raw.smile; // ambient 01
		resourceIds[18] = R.raw.puff; // ambient 02
		resourceIds[19] = R.raw.hi; // ambient 03
		resourceIds[20] = R.raw.hum01; // ambient 04

		// others
		resourceIds[21] = R.raw.uuu; // tired

		// holiday
		resourceIds[22] = R.raw.hi_trick_or_treat; // halloween
		resourceIds[23] = R.raw.kind_of_spooky; // halloween
		resourceIds[24] = R.raw.omg_its_snowing; // xmas
		resourceIds[25] = R.raw.have_a_mery_xmas; // xmas
		resourceIds[26] = R.raw.have_a_lovely_new_year; // new year
		resourceIds[27] = R.raw.will_you_be_my_valentine; // valentine

		// events
		resourceIds[28] = R.raw.bubble_pop; // bubble pop
		resourceIds[29] = R.raw.oh_its_spring_already; // spring

		// At most two streams play at once from this pool.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		for (int i = 0; i < 30; i++) {
			soundIds[i] = -1;
			// The slot index is the position in resourceIds, so PetController's numbers must match
			// this table.
			soundIds[i] = soundPool.load(context, resourceIds[i], 1);
			durations[i] = (int)measureDuration(resourceIds[i]);
		}
	}

	public void stopAll(){
		int i;

		for(i=0;i<30;i++){
			playing[i] = false;

			if (soundPool != null) {
				soundPool.stop(streamIds[i]);
			}
		}
	}

	public void play(int index) {
		if(GameState.getInstance().soundEnabled==true) {
			if (soundIds[index] != -1) {
				if (!playing[index]) {
					playing[index] = true;
					startTimes[index] = System.currentTimeMillis();
					streamIds[index] = soundPool.play(soundIds[index], 1, 1, 0, 0, 1);
				}
			}
		}
	}

	/**
	 * Works like play, but rate sets the playback speed, with 1 as normal. expireFinished still
	 * uses the duration measured at normal speed.
	 */
	public void playWithRate(int index, float rate) {
		if(GameState.getInstance().soundEnabled==true) {
			if (soundIds[index] != -1) {
				if (!playing[index]) {
					playing[index] = true;
					startTimes[index] = System.currentTimeMillis();
					streamIds[index] = soundPool.play(soundIds[index], 1, 1, 0, 0, rate);
				}
			}
		}
	}
	
	public void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	public boolean isPlaying(int index) {
		return playing[index];
	}

	public void stop(int index) {
		if (soundIds[index] != -1) {
			playing[index] = false;

			soundPool.stop(streamIds[index]);
		}
	}

	/**
	 * Must be called regularly. For example, a 1200 ms clip started at time t stays marked until a
	 * call after t+1200, and play of that slot does nothing before then.
	 */
	public void expireFinished() {
		for (int i = 0; i < 30; i++) {
			if (playing[i]) {
				long elapsed = System.currentTimeMillis() - startTimes[i];
				if (elapsed > durations[i]) playing[i] = false;
			}
		}
	}
}
