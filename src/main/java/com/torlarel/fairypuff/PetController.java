/*
 * Per-frame state machine for the pet. update reads a shared touch string, turns it into held,
 * moving and released flags, and then runs a fixed sequence of checks that move actionState
 * between the idle value 0 and numbered reactions. Petting, taps on the pet, sleep and wake-up, a
 * shy reaction and timed ambient sounds each start only from state 0, so at most one of them
 * begins in a frame and the earlier check wins. Most reactions play a SoundManager slot and set
 * busy. All timing adds LiveWallpaper.frameTime, so update must be called once per frame.
 */
package com.torlarel.fairypuff;

import java.util.Random;

public class PetController {
	private static PetController instance;

	private GameState gameState;
	private Random random;

	/**
	 * Values set in update: 0 idle, 1 petting, 2 greeting, 3 after idling past awakeTime, 4
	 * waking, 6 shy, 5, 7, 8, 9, 12 and 14 the tap actions, 15 to 18 and 22 to 28 ambient sounds,
	 * and 21 sleepy. update returns to 0 only from states 1, 4 and 6.
	 */
	int actionState=0;
	/**
	 * Rises by one per second of stroking the pet, falls by 0.8 per second when there is no
	 * movement, and starts state 1 once it passes 1.5.
	 */
	public float petLevel;
	/**
	 * Seconds spent idle, counted toward awakeTime. It is static and is reset to 0 only when state
	 * 3 begins.
	 */
	static float idleTimer;

	/**
	 * soundSlot is the poke sound (slots 0 to 2) that is replayed during petting. animationId
	 * holds the greeting slot, from 10 to 15.
	 */
	int soundSlot, animationId;

	private float randomTimerA, randomTimerB, randomTimerC, randomTimerD;
	/**
	 * These intervals start at 5, 7, 9 and 12 seconds, and each is replaced by a random value
	 * every time its sound fires.
	 */
	private float randomIntervalA=5, randomIntervalB=7, randomIntervalC=9, randomIntervalD=12;

	public float reactionTimer;
	/**
	 * shyTimer measures state 6 up to 5 seconds. tapTimer measures seconds since the last accepted
	 * tap.
	 */
	private float shyTimer, tapTimer;

	boolean canInteract, touchHeld, touchMoving,touchReleased,busy, tapStarted, idleReady, canStartTap;
	boolean sleepy;

	private PetController(){
		this.random=new Random();
		this.gameState=GameState.getInstance();

		this.tapStarted=false;
		this.canStartTap=true;
		this.tapTimer=0;
	}

	/**
	 * Creates the single instance on first use. It is synchronized so that two first callers
	 * cannot create two instances.
	 */
	public static synchronized PetController getInstance(){
		if(instance==null){
			instance=new PetController();
		}
		return instance;
	}

	// ambient sound timers
	private float intervalE=6;
	private float timerE=0;
	private float intervalF=8;
	private float timerF=0;
	private float intervalG=4;
	private float timerG=0;
	private float intervalH=2;
	private float timerH=0;
	private float intervalI=3;
	private float timerI=0;
	private float intervalJ=2;
	private float timerJ=0;
	private float intervalK=3;
	private float timerK=0;

	/**
	 * The index order matches actionType: 0 fairy puff, 1 talk, 2 wonder, 3 sad, 4 roll, 5 jump, 6
	 * pop.
	 */
	boolean[] unlockedActions= new boolean[7];
	/**
	 * variantIndex cycles 0, 1, 2, so successive greetings rotate through three sounds.
	 */
	int actionType, variantIndex=0;

	public void update(){
		this.touchHeld=false;
		if(GameState.getInstance().inputEnabled==true){
			// The shared string is compared against "down", "move" and "up". Each flag is true
			// only in a frame where the string holds that word and input is enabled.
			if(d.a.d.b.a.a_2.k.equals("down")){
				this.touchHeld=true;
			}
		}

		this.touchMoving=false;
		if(GameState.getInstance().inputEnabled==true){
			if(d.a.d.b.a.a_2.k.equals("move")){
				this.touchMoving=true;
			}
		}

		this.touchHeld=false;
		if(GameState.getInstance().inputEnabled==true){
			if(d.a.d.b.a.a_2.k.equals("down")){
				this.touchHeld=true;
			}
		}

		this.touchReleased=false;
		if(GameState.getInstance().inputEnabled==true){
			if(d.a.d.b.a.a_2.k.equals("up")){
				this.touchReleased=true;
			}
		}

		// A release starts a tap only while canStartTap is true. It turns false for about one
		// second after each accepted tap, so quick repeated releases count once.
		if(this.touchReleased==true && this.canStartTap==true){
			this.tapStarted=true;
			this.tapTimer=0;
		}

		// tapTimer is exactly 0 only in the frame the tap was accepted, so an action is drawn once
		// per tap.
		if(this.tapStarted==true && this.tapTimer==0){
			this.canStartTap=false;

			if(GameState.getInstance().talkEnabled==true ||
					GameState.getInstance().wonderEnabled==true ||
					GameState.getInstance().sadEnabled==true ||
					GameState.getInstance().jumpEnabled==true ||
					GameState.getInstance().popEnabled==true ||
					GameState.getInstance().fairyPuffEnabled==true ||
					GameState.getInstance().rollEnabled==true){

				this.unlockedActions[0]=GameState.getInstance().fairyPuffEnabled;
				this.unlockedActions[1]=GameState.getInstance().talkEnabled;
				this.unlockedActions[2]=GameState.getInstance().wonderEnabled;
				this.unlockedActions[3]=GameState.getInstance().sadEnabled;
				this.unlockedActions[4]=GameState.getInstance().rollEnabled;
				this.unlockedActions[5]=GameState.getInstance().jumpEnabled;
				this.unlockedActions[6]=GameState.getInstance().popEnabled;

				// Draws 0 to 6 until it hits an enabled action. The outer check guarantees that at
				// least one is enabled, so the loop ends; with only one enabled, it takes seven
				// draws on average.
				this.actionType=this.random.nextInt(7);

				while(this.unlockedActions[this.actionType]==false){
					this.actionType=this.random.nextInt(7);

					RandomUtils.getInstance().log("actionType " + this.actionType);
				}
			}
		}

		// tapTimer stops growing just past 2 seconds. Passing 1 second re-enables taps.
		if(this.tapTimer<2){
			this.tapTimer+= LiveWallpaper.frameTime;
		}
		if(this.tapTimer>1){
			this.canStartTap=true;
		}

		// While input is disabled, canInteract keeps its last value.
		if(GameState.getInstance().inputEnabled==true){
			this.canInteract= GameScene.getInstance().heroController.isTouchingHero();
		}

		// The decay step can overshoot below zero, for example 0.01 - 0.8*0.016 = -0.0028. That
		// ends petting and stops its sound on the next frame.
		if(this.actionState==1 && this.petLevel<0){
			this.actionState=0;

			SoundManager.getInstance().stop(this.soundSlot);
		}

		// Only movement over the pet raises petLevel; a held, still finger does not. The cap can
		// overshoot by one frame, for example 1.49 + 0.016 = 1.506, which starts state 1 below.
		if((this.actionState==0 || this.actionState==1) && this.canInteract==true && this.touchMoving==true && GameState.getInstance().petEnabled==true){
			if(this.petLevel<1.5f){
				this.petLevel+= LiveWallpaper.frameTime;
			}
		}
		if(this.touchMoving==false){
			if(this.petLevel>0){
				this.petLevel-=0.8f *LiveWallpaper.frameTime;	
			}
		}

		// busy is set here, but the state-1 block below clears it again in the same frame.
		if(this.petLevel>1.5f && this.actionState!=1){
			this.busy=true;

			this.actionState=1;
		}
		if(this.actionState==1){
			this.busy=false;

			// play ignores a slot still marked as playing, so calling it every frame only restarts
			// a poke once SoundManager has expired the previous one. A new random slot is picked
			// each time.
			if(SoundManager.getInstance().isPlaying(this.soundSlot)==false){
				this.soundSlot=RandomUtils.getInstance().randomInt(0,2);
			}
			SoundManager.getInstance().play(this.soundSlot);
		}

		// greeting by time of day
		if(this.actionState==0 && this.canInteract==true && this.tapStarted==true && this.actionType==1 && GameState.getInstance().talkEnabled==true){
			this.busy=true;
			this.actionState=2;

			// Night means hours 1 to 6 and 21 onward; hour 0 counts as day. For example, at hour
			// 22 with variantIndex 2 this plays slot 15, and variantIndex then wraps to 0.
			if((GameState.getInstance().hour>0 && GameState.getInstance().hour<7) || GameState.getInstance().hour>20){
				this.animationId=13+variantIndex;
			}else{
				this.animationId=10+variantIndex;
			}
			variantIndex++;
			if(variantIndex>2){
				variantIndex=0;
			}

			SoundManager.getInstance().play(this.animationId);
		}

		// sleepingMode 2 never falls asleep. Mode 0 accumulates idleTimer only at night, and mode 1 at
		// any hour. Crossing awakeTime enters state 3.
		if(GameState.getInstance().sleepingMode!=2 && this.actionState==0){
			if(GameState.getInstance().sleepingMode==0){
				if((GameState.getInstance().hour>0 && GameState.getInstance().hour<7) || GameState.getInstance().hour>20){
					if(this.actionState==0){
						this.idleTimer+= LiveWallpaper.frameTime;
					}
				}
			}

			if(GameState.getInstance().sleepingMode==1){
				this.idleTimer+= LiveWallpaper.frameTime;	
			}

			// Because idleTimer is reset only here, time gathered before an interruption is kept,
			// and counting resumes from it on return to state 0.
			if(this.idleTimer>GameState.getInstance().awakeTime && this.actionState==0){
				this.actionState=3;

				this.idleTimer=0;
			}
		}

		// State 4 lasts just over one second. It is checked before the wake-up block below, so the
		// frame that enters state 4 adds no time.
		if(this.actionState==4){
			this.reactionTimer+= LiveWallpaper.frameTime;

			if(this.reactionTimer>1){
				this.reactionTimer=0;
				this.actionState=0;
			}
		}

		// Only a press or move on the pet leaves state 3.
		if((this.touchMoving==true || this.touchHeld==true) && this.actionState==3 && this.canInteract==true){
			SoundManager.getInstance().play(16); // wakeup

			this.actionState=4;

			this.busy=true;
		}

		// interactions

		// action - fairy puff
		if(this.actionState==0 && this.canInteract==true && this.tapStarted==true && GameState.getInstance().fairyPuffEnabled==true && this.actionType==0){
			// Each tap action needs state 0, a touch on the pet, the tap frame, its enabled flag
			// and the drawn actionType. The first match leaves state 0, which blocks every later
			// check in this frame.
			SoundManager.getInstance().play(5);

			this.busy=true;

			this.actionState=5;
		}

		// The shy timer runs before the block that enters state 6, so state 6 lasts about 5
		// seconds counted from the next frame.
		if(this.actionState==6){
			if(this.actionState==6){
				this.shyTimer+= LiveWallpaper.frameTime;

				if(this.shyTimer>5){
					this.actionState=0;

					this.shyTimer=0;
				}
			}
		}
		// special
		if(this.actionState==0 && this.idleReady==true && GameState.getInstance().shakeEnabled==true){
			// No touch is needed here: idleReady and shakeEnabled alone start state 6 from idle.
			this.busy=true;

			this.actionState=6;
		}

		// action - sad
		if(this.actionState==0 && this.canInteract==true && this.tapStarted==true && GameState.getInstance().sadEnabled==true && this.actionType==3){
			SoundManager.getInstance().play(6);

			this.busy=true;

			this.actionState=7;
		}

		// action - wonder
		if(this.actionState==0 && this.canInteract==true && this.tapStarted==true && GameState.getInstance().wonderEnabled==true && this.actionType==2){
			SoundManager.getInstance().play(7);

			this.busy=true;

			this.actionState=8;
		}

		// action - roll
		if(this.actionState==0 && this.canInteract==true && this.tapStarted==true && GameState.getInstance().rollEnabled==true && this.actionType==4){
			SoundManager.getInstance().play(9);

			this.busy=true;

			this.actionState=9;
		}

		// action - jump
		if(this.actionState==0 && this.canInteract==true && this.tapStarted==true && GameState.getInstance().jumpEnabled==true && this.actionType==5){
			SoundManager.getInstance().play(4);

			this.busy=true;

			this.actionState=12;
		}

		// action - poop
		if(this.actionState==0 && this.canInteract==true && this.tapStarted==true && GameState.getInstance().popEnabled==true && this.actionType==6){
			SoundManager.getInstance().play(8);

			this.busy=true;

			this.actionState=14;
		}

		// ambient sounds
		// ambient sound 1
		if(this.actionState==0&&GameState.getInstance().ambientOn==true && GameState.getInstance().backgroundIndex!=10){
			// Each ambient timer advances only while idle with ambient sound on. When it passes
			// its interval, it restarts at 0, draws the next interval (here 10 to 20 seconds) and
			// plays its slot. Once an earlier block leaves state 0, later timers do not advance in
			// that frame.
			this.randomTimerA+= LiveWallpaper.frameTime;

			if(this.randomTimerA>this.randomIntervalA){
				this.randomTimerA=0;
				this.randomIntervalA=RandomUtils.getInstance().randomFloat(10.0f, 20.0f);

				this.actionState=15;

				SoundManager.getInstance().play(17);

				this.busy=true;
			}
		}
		// ambient sound 2
		if(this.actionState==0&&GameState.getInstance().ambientOn==true){
			this.randomTimerB+= LiveWallpaper.frameTime;

			if(this.randomTimerB>this.randomIntervalB){
				this.randomTimerB=0;
				this.randomIntervalB=RandomUtils.getInstance().randomFloat(5.0f, 15.0f);

				this.actionState=16;

				SoundManager.getInstance().play(18);

				this.busy=true;
			}
		}
		// ambient sound 3
		if(this.actionState==0&&GameState.getInstance().ambientOn==true && GameState.getInstance().backgroundIndex!=10){
			this.randomTimerC+= LiveWallpaper.frameTime;

			if(this.randomTimerC>this.randomIntervalC){
				this.randomTimerC=0;
				this.randomIntervalC=RandomUtils.getInstance().randomFloat(12.0f, 25.0f);

				this.actionState=17;

				SoundManager.getInstance().play(19);

				this.busy=true;
			}
		}
		// ambient sound 4
		if(this.actionState==0&&GameState.getInstance().ambientOn==true){
			this.randomTimerD+= LiveWallpaper.frameTime;

			if(this.randomTimerD>this.randomIntervalD){
				this.randomTimerD=0;

				this.randomIntervalD=RandomUtils.getInstance().randomFloat(12.0f, 25.0f);

				this.actionState=18;

				SoundManager.getInstance().play(20);

				this.busy=true;
			}
		}

		// pet is sleepy
		if(this.actionState==0&&this.sleepy==true){
			// No timer gates this, so every idle frame with sleepy set enters state 21 at once.
			SoundManager.getInstance().play(21);

			this.busy=true;

			this.actionState=21;
		}

		//
		// ambient sound 5 (background 10, no snow)
		if(this.actionState==0&&GameState.getInstance().ambientOn==true &&
				GameState.getInstance().backgroundIndex==10 && GameState.getInstance().bgElements != gameState.snowBgElements){
			// Timers E and F run only on background 10 without snow. Timer G runs only with snow.
			this.timerE+= LiveWallpaper.frameTime;

			if(this.timerE>this.intervalE){
				this.timerE=0;
				this.intervalE=RandomUtils.getInstance().randomFloat(5.0f, 20.0f);

				this.actionState=22;

				SoundManager.getInstance().play(22);

				this.busy=true;
			}
		}

		//
		// ambient sound 6 (background 10, no snow)
		if(this.actionState==0&&GameState.getInstance().ambientOn==true &&
				GameState.getInstance().backgroundIndex==10 && GameState.getInstance().bgElements != gameState.snowBgElements){
			this.timerF+= LiveWallpaper.frameTime;

			if(this.timerF>this.intervalF){
				this.timerF=0;
				this.intervalF=RandomUtils.getInstance().randomFloat(5.0f, 20.0f);

				this.actionState=23;

				SoundManager.getInstance().play(23);

				this.busy=true;
			}
		}

		//
		// ambient sound 7 (snow)
		if(this.actionState==0&&GameState.getInstance().ambientOn==true &&
				 this.gameState.bgElements == this.gameState.snowBgElements){
			this.timerG+= LiveWallpaper.frameTime;

			if(this.timerG>this.intervalG){
				this.timerG=0;
				this.intervalG=RandomUtils.getInstance().randomFloat(12.0f, 25.0f);

				this.actionState=24;

				SoundManager.getInstance().play(24);

				this.busy=true;
			}
		}

		// Christmas items without rockets
		if(this.actionState==0&&this.gameState.ambientOn==true &&
				this.gameState.xmasItems==true && this.gameState.rockets==false){
			this.timerH+= LiveWallpaper.frameTime;

			if(this.timerH>this.intervalH){
				this.timerH=0;
				this.intervalH=RandomUtils.getInstance().randomFloat(8.0f, 20.0f);

				this.actionState=25;

				SoundManager.getInstance().play(25);

				this.busy=true;
			}
		}

		// rockets
		if(this.actionState==0&&this.gameState.ambientOn==true &&
				this.gameState.rockets==true){
			this.timerI+= LiveWallpaper.frameTime;

			if(this.timerI>this.intervalI){
				this.timerI=0;
				this.intervalI=RandomUtils.getInstance().randomFloat(8.0f, 20.0f);

				this.actionState=26;

				SoundManager.getInstance().play(26);

				this.busy=true;
			}
		}

		// heart candies, background 6
		if(this.actionState==0&&this.gameState.ambientOn==true &&
				this.gameState.heartCandies==true && this.gameState.backgroundIndex==6){
			this.timerJ+= LiveWallpaper.frameTime;

			if(this.timerJ>this.intervalJ){
				this.timerJ=0;
				this.intervalJ=RandomUtils.getInstance().randomFloat(8.0f, 20.0f);

				this.actionState=27;

				SoundManager.getInstance().play(27);

				this.busy=true;
			}
		}

		// bubbles, background 5
		if(this.actionState==0&&GameState.getInstance().ambientOn==true &&
				this.gameState.bubbles==true && this.gameState.backgroundIndex==5){
			this.timerK+= LiveWallpaper.frameTime;

			if(this.timerK>this.intervalK){
				this.timerK=0;
				this.intervalK=RandomUtils.getInstance().randomFloat(8.0f, 20.0f);

				this.actionState=28;

				SoundManager.getInstance().play(29);

				this.busy=true;
			}
		}

		// Clearing tapStarted makes a tap count only in its own frame. If the pet is not touched
		// or the state is not 0 at that moment, the tap is dropped.
		this.tapStarted=false;
	}
}
