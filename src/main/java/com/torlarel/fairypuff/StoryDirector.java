/*
 * Shows and hides six cue sprites according to PetController's actionState. Each frame, update
 * runs every stage handler in a fixed order, and each handler does nothing unless actionState
 * holds its stage, except updateHint, which always clears flash. The busy flag acts as a restart
 * signal that resets timers, and many handlers end their stage by setting actionState back to 0.
 * load must run before update.
 */
package com.torlarel.fairypuff;

//control sequence of events

public class StoryDirector {
	private GameState resources = GameState.getInstance();
	private PetController state=PetController.getInstance();
	//sprites
	private d.a.c.g.d_2 banner, hint, arrow,bubble, talkSprite,flash;

	/**
	 * banner is hidden each frame and shown again only in states 0, 3 and 22 to 28, which also
	 * hide arrow, bubble, talkSprite and hint. In other states those four keep whatever the
	 * handlers last set.
	 */
	private void resetSprites(){
		this.banner.A0(false);
		int s=this.state.actionState;
		if(s==0 || s==3 || s==22 || s==23 || s==24 || s==25 || s==26 || s==27 || s==28){
			this.banner.A0(true);
			this.arrow.A0(false);
			this.bubble.A0(false);
			this.talkSprite.A0(false);
			this.hint.A0(false);
		}
	};
	private void showStage8(){
		this.showUntil(this.arrow,8,1400);
	};
	private void showStage7(){
		this.showUntil(this.bubble,7,800);
	};
	/**
	 * arrow blinks twice: on after 50 ms, off after 500, on after 630 and off after 1100. State 4
	 * is not in playSequence's reset list, so actionState stays 4 afterwards.
	 */
	private void playStage4(){
		int stageId=4;
		if(this.state.actionState!=stageId) return;
		this.playSequence(this.arrow,2,new int[]{50,630},new int[]{500,1100});

	};
	private void showStage12(){
		this.showUntil(this.arrow, 12, 2000);
	};
	/**
	 * These timing fields are written by playSequence, and timestamp is also written by showUntil,
	 * so all stages share one clock.
	 */
	int lineIndex;
	int stepIndex;
	long timestamp;
	boolean talking=false;
	float elapsed=0f;
	/**
	 * While busy, elapsed stays at 0, sound 3 plays and talkSprite shows each frame. Once busy
	 * clears and more than 0.6 of summed frameTime passes, talkSprite hides and arrow shows. This
	 * handler never changes actionState.
	 */
	private void updateStage6(){
		int stageId=6;
		if(this.state.actionState!=stageId) return;

		if(this.state.busy){
			this.elapsed=0f;
			SoundManager.getInstance().play(3);

			this.talkSprite.A0(true);
		};
		this.elapsed+=LiveWallpaper.frameTime;
		if(this.elapsed>0.6){
			this.talkSprite.A0(false);
			this.arrow.A0(true);
		};

	};
	/**
	 * hint is not switched off here; resetSprites does that.
	 */
	private void updateHint(){
		this.flash.A0(false);
		if(this.state.actionState==1){
			this.hint.A0(true);

			this.flash.A0(true);
		};

	}
	/**
	 * Each frame, obj shows once the elapsed ms exceed xOn[stepIndex], and hides, advancing both
	 * indexes, once they exceed xOff[stepIndex]. Stage 2 with animationId 10 (xOn 100,450; xOff
	 * 300,750) shows at 101 ms, hides at 301, shows at 451 and hides at 751, when lineIndex
	 * reaches 2 and the sequence ends. Only one step advances per frame.
	 */
	private void playSequence(d.a.c.g.d_2 obj,int lines,int[] xOn,int[] xOff){
		if(this.state.busy){
			obj.A0(false);
			this.talking=true;
			lineIndex=0;
			this.timestamp=System.currentTimeMillis();
			RandomUtils.getInstance().log("talk");
			this.stepIndex=0;

		};
		if(this.talking){
			// stepIndex is clamped to the last entry, so a lines value larger than the array
			// length cannot index past the end.
			if(this.stepIndex>(xOn.length-1)) this.stepIndex=xOn.length-1;
			if((System.currentTimeMillis()-this.timestamp)>xOn[this.stepIndex]){
				obj.A0(true);
			};
			if(this.stepIndex>(xOff.length-1)) this.stepIndex=xOff.length-1;
			if((System.currentTimeMillis()-this.timestamp)>xOff[this.stepIndex]){
				obj.A0(false);
				this.lineIndex++;
				this.stepIndex++;
			};

			if(this.lineIndex>=lines){
				this.talking=false;
				int stageId=this.state.actionState;
				// Only these stages return to 0 here; others keep their actionState when the
				// sequence ends.
				if(stageId==2||stageId==5|| stageId==22 || stageId==23 || stageId==24 || stageId==25 || stageId==26 || stageId==27 || stageId==28){
					this.state.actionState=0;
				};
				obj.A0(false);
			};


		};
	};

	private void showStage18(){
		int stageId=18;
		this.showUntil(this.hint,stageId,4000);
	};
	private void showStage15(){
		int stageId=15;
		this.showUntil(this.hint,stageId,1000);
	};
	private void showStage14(){
		int stageId=14;
		this.showUntil(this.arrow,stageId,220);
	};
	private void showStage16(){
		int stageId=16;
		this.showUntil(this.arrow,stageId,350);
	};
	private void showStage21(){
		int stageId=21;
		this.showUntil(this.arrow,stageId,900);
	}
	/**
	 * animationId values 10 to 15 each pick a timing table; any other id plays nothing.
	 */
	private void playStage2(){

		if(this.state.actionState!=2) return;
		if(this.state.animationId==10){

			this.playSequence(this.talkSprite, 2, new int[]{100,450}, new int[]{300,750});
		};

		if(this.state.animationId==11){

			this.playSequence(this.talkSprite, 4, new int[]{100,370,900,1100}, new int[]{220,650,1050,1500});
		};
		if(this.state.animationId==12){

			this.playSequence(this.talkSprite, 7, new int[]{80,310,640,950,1300,1800,2100}, new int[]{250,580,830,1200,1700,2050,2500});
		};
		if(this.state.animationId==13){

			this.playSequence(this.talkSprite, 2, new int[]{150,500}, new int[]{350,900});
		};
		if(this.state.animationId==14){

			this.playSequence(this.talkSprite, 2, new int[]{300,950}, new int[]{800,1600});
		};
		if(this.state.animationId==15){

			this.playSequence(this.talkSprite, 2, new int[]{200,720}, new int[]{550,1500});
		};




	};
	private void playStage22(){
		int stageId=22;
		if(this.state.actionState!=stageId) return;
		this.playSequence(this.talkSprite, 4, new int[]{180,850,1070,1420}, new int[]{380,950,1230,1600});
	}
	private void playStage23(){
		int stageId=23;
		if(this.state.actionState!=stageId) return;
		this.playSequence(this.talkSprite, 4, new int[]{230,530,950,1250}, new int[]{430,580,1050,1500});
	}
	private void playStage24(){
		int stageId=24;
		if(this.state.actionState!=stageId) return;
		this.playSequence(this.talkSprite, 6, new int[]{160,300,550,1150,1620,1970}
				, new int[]{250,450,810,1200,1830,2150});
	}
	private void playStage25(){
		int stageId=25;
		if(this.state.actionState!=stageId) return;
		this.playSequence(this.talkSprite, 6, new int[]{220,330,520,680,1030,1250}
				, new int[]{280,420,600,830,1080,1370});
	}
	private void playStage26(){
		int stageId=26;
		if(this.state.actionState!=stageId) return;
		this.playSequence(this.talkSprite, 6, new int[]{250,480,800,1060,1450,2080}
				, new int[]{430,650,970,1270,1900,2450});
	}
	private void playStage27(){
		int stageId=27;
		if(this.state.actionState!=stageId) return;
		this.playSequence(this.talkSprite, 7, new int[]{120,480,680,920,1160,1320,1570}
				, new int[]{340,580,820,1050,1250,1400,1930});
	}
	private void playStage28(){
		int stageId=28;
		if(this.state.actionState!=stageId) return;
		this.playSequence(this.talkSprite, 6, new int[]{120,620,940,1250,1500,1670}
				, new int[]{370,700,1100,1370,1600,1800});
	}
	private void showStage17(){
		int stageId=17;
		this.showUntil(this.talkSprite,stageId,450);
	};
	/**
	 * While busy, timestamp is refreshed every frame, so the until limit counts from the last busy
	 * frame. For example, showStage8 keeps arrow shown and sets actionState to 0 once 1400 ms have
	 * passed without busy.
	 */
	private void showUntil(d.a.c.g.d_2 obj, int stageId, int until){
		if(this.state.actionState!=stageId) return;
		if(this.state.busy) this.timestamp=System.currentTimeMillis();
		obj.A0(true);

		if(System.currentTimeMillis()-this.timestamp>until) this.state.actionState=0;
	};

		public void load(org.andengine.opengl.d.e mgr) {

			this.banner = new d.a.c.g.d_2(364,452, resources.material0TextureRegions.get(21), mgr);
			GameScene.getInstance().heroController.partFive.Z(this.banner);
			this.banner.A0(true);

			this.hint = new d.a.c.g.d_2(349,442, resources.material0TextureRegions.get(23), mgr);
			GameScene.getInstance().heroController.partFive.Z(this.hint);
			this.hint.A0(false);

			this.arrow = new d.a.c.g.d_2(365,431, resources.material0TextureRegions.get(25), mgr);
			GameScene.getInstance().heroController.partFive.Z(this.arrow);
			this.arrow.A0(false);

			this.bubble = new d.a.c.g.d_2(364,446, resources.material0TextureRegions.get(22), mgr);
			GameScene.getInstance().heroController.partFive.Z(this.bubble);
			this.bubble.A0(false);

			this.talkSprite = new d.a.c.g.d_2(355,442, resources.material0TextureRegions.get(24), mgr);
			GameScene.getInstance().heroController.partFive.Z(this.talkSprite);
			this.talkSprite.A0(false);

			this.flash = new d.a.c.g.d_2(231,382, resources.material0TextureRegions.get(27), mgr);
			GameScene.getInstance().heroController.partFive.Z(this.flash);

			RandomUtils.getInstance().scaleSprite(this.flash, 3f);
			this.flash.A0(false);


		};
		public void update() {
			// resetSprites runs first, so later handlers can show again, in the same frame, the
			// sprites it hid.
			this.resetSprites();
			this.showStage8();
			this.showStage7();
			this.playStage4();
			this.showStage12();
			this.updateStage6();
			this.updateHint();
			this.playStage2();
			this.showStage14();
			this.showStage9();
			this.showStage15();
			this.showStage16();
			this.showStage17();
			this.showStage18();
			this.showStage21();
			this.playStage22();
			this.playStage23();
			this.playStage24();
			this.playStage25();
			this.playStage26();
			this.playStage27();
			this.playStage28();

		};
	/**
	 * Shows arrow in state 9 with no timer, and leaves the state unchanged.
	 */
	private void showStage9(){
		if( this.state.actionState==9){
			this.arrow.A0(true);

		}
	}

}
