package com.torlarel.fairypuff;

//draw sprites mostly gui
public class ScenePanel {
	private GameState resources=GameState.getInstance();
	/**
	 * Sizes 13, 6 and 5 are repeated as loop bounds in updateVisibility. hatIndex, glassesIndex and
	 * propsIndex from GameState must stay below them, with -1 meaning none is selected.
	 */
	private d.a.c.g.d_2[] hatSprites=new d.a.c.g.d_2[13];
	private d.a.c.g.d_2[] glassesSprites=new d.a.c.g.d_2[6];
	/**
	 * Entry 2 is never filled by load. Prop index 2 is handled by sparkles instead, so every loop
	 * and lookup on this array must skip it.
	 */
	private d.a.c.g.d_2[] propSprites=new d.a.c.g.d_2[5];
	public SparkleController sparkles=new SparkleController();
	public d.a.c.g.d_2 starA;
	public d.a.c.g.d_2 starB;
	public d.a.c.g.d_2 starC;
	public d.a.c.g.d_2 starD;
	d.a.c.g.d_2 starE;
	d.a.c.g.d_2[] scarfSprites=new d.a.c.g.d_2[2];


	/**
	 * Must run before updateVisibility or update, since both dereference every sprite made here
	 * without null checks. Each sprite goes to Z of one layer: glasses, hats and scarves to the
	 * hero's partFive, props to frontLayer, stars to upperMiddleLayer.
	 */
	public void load(org.andengine.opengl.d.e texture){

		//prepare sprites
		glassesSprites[0]=RandomUtils.getInstance().createSprite(205,312,GameState.getInstance().material0TextureRegions.get(16),texture);
		GameScene.getInstance().heroController.partFive.Z(glassesSprites[0]);
		glassesSprites[1]=RandomUtils.getInstance().createSprite(228,302,GameState.getInstance().material0TextureRegions.get(17),texture);
		GameScene.getInstance().heroController.partFive.Z(glassesSprites[1]);
		glassesSprites[2]=RandomUtils.getInstance().createSprite(190,293,GameState.getInstance().material1TextureRegions.get(3),texture);
		GameScene.getInstance().heroController.partFive.Z(glassesSprites[2]);
		glassesSprites[3]=RandomUtils.getInstance().createSprite(223,301,GameState.getInstance().material2TextureRegions.get(1),texture);
		GameScene.getInstance().heroController.partFive.Z(glassesSprites[3]);
		glassesSprites[4]=RandomUtils.getInstance().createSprite(217,311,GameState.getInstance().material2TextureRegions.get(0),texture);
		GameScene.getInstance().heroController.partFive.Z(glassesSprites[4]);
		glassesSprites[5]=RandomUtils.getInstance().createSprite(220,316,GameState.getInstance().material2TextureRegions.get(9),texture);
		GameScene.getInstance().heroController.partFive.Z(glassesSprites[5]);
		RandomUtils.getInstance().scaleSprite(glassesSprites[5],1.5f);
		hatSprites[0]=RandomUtils.getInstance().createSprite(162,70,GameState.getInstance().material0TextureRegions.get(20),texture);
		RandomUtils.getInstance().scaleSprite(hatSprites[0],1.5f);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[0]);
		hatSprites[1]=RandomUtils.getInstance().createSprite(175,90,GameState.getInstance().material0TextureRegions.get(18),texture);
		RandomUtils.getInstance().scaleSprite(hatSprites[1],1.5f);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[1]);
		hatSprites[2]=RandomUtils.getInstance().createSprite(175,81,GameState.getInstance().material0TextureRegions.get(19),texture);
		RandomUtils.getInstance().scaleSprite(hatSprites[2],1.5f);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[2]);
		hatSprites[3]=RandomUtils.getInstance().createSprite(141,113,GameState.getInstance().material1TextureRegions.get(2),texture);
		RandomUtils.getInstance().scaleSprite(hatSprites[3],1.5f);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[3]);
		hatSprites[4]=RandomUtils.getInstance().createSprite(204,118,GameState.getInstance().material2TextureRegions.get(2),texture);
		RandomUtils.getInstance().scaleSprite(hatSprites[4],1.5f);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[4]);
		hatSprites[5]=RandomUtils.getInstance().createSprite(151,97,GameState.getInstance().material2TextureRegions.get(4),texture);
		RandomUtils.getInstance().scaleSprite(hatSprites[5],1.5f);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[5]);
		hatSprites[6]=RandomUtils.getInstance().createSprite(198,123,GameState.getInstance().material2TextureRegions.get(3),texture);
		RandomUtils.getInstance().scaleSprite(hatSprites[6],1.5f);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[6]);
		hatSprites[7]=RandomUtils.getInstance().createSprite(208,99,GameState.getInstance().material2TextureRegions.get(5),texture);
		RandomUtils.getInstance().scaleSprite(hatSprites[7],1.5f);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[7]);
		// Hats 8 and 10 share position 183,222 and scale 2. updateVisibility passes true to A0
		// for at most one hat, so these two are never both enabled.
		hatSprites[8]=RandomUtils.getInstance().createSprite(183,222,GameState.getInstance().material2TextureRegions.get(7),texture);
		RandomUtils.getInstance().scaleSprite(hatSprites[8],2f);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[8]);
		hatSprites[9]=RandomUtils.getInstance().createSprite(196,234,GameState.getInstance().material2TextureRegions.get(6),texture);
		RandomUtils.getInstance().scaleSprite(hatSprites[9],1.5f);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[9]);
		hatSprites[10]=RandomUtils.getInstance().createSprite(183,222,GameState.getInstance().material2TextureRegions.get(8),texture);
		RandomUtils.getInstance().scaleSprite(hatSprites[10],2f);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[10]);
		hatSprites[11]=RandomUtils.getInstance().createSprite(163,100,GameState.getInstance().material0TextureRegions.get(42),texture);
		RandomUtils.getInstance().scaleSprite(hatSprites[11],1.5f);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[11]);
		hatSprites[12]=RandomUtils.getInstance().createSprite(315,141,GameState.getInstance().material1TextureRegions.get(18),texture);
		GameScene.getInstance().heroController.partFive.Z(hatSprites[12]);
		propSprites[0]=RandomUtils.getInstance().createSprite(170,506,GameState.getInstance().material1TextureRegions.get(6),texture);
		RandomUtils.getInstance().scaleSprite(propSprites[0],1.5f);
		this.resources.frontLayer.Z(propSprites[0]);

		// Same position as propSprites[0]. propsIndex selects at most one of the two.
		propSprites[1]=RandomUtils.getInstance().createSprite(170,506,GameState.getInstance().material1TextureRegions.get(7),texture);
		RandomUtils.getInstance().scaleSprite(propSprites[1],1.5f);
		this.resources.frontLayer.Z(propSprites[1]);


		// propSprites[2] stays null. Prop 2 is handled by sparkles, whose load runs here.
		this.sparkles.load(texture);
		propSprites[3]=RandomUtils.getInstance().createSprite(0,440,GameState.getInstance().material2TextureRegions.get(25),texture);
		RandomUtils.getInstance().scaleSprite(propSprites[3],3f);
		// Runs after scaleSprite, so the 1.3 factor multiplies whatever H0 returns after the 3x
		// scaling.
		propSprites[3].M0((propSprites[3].H0()*1.3f));
		this.resources.frontLayer.Z(propSprites[3]);

		propSprites[4]=new d.a.c.g.d_2(170,464,this.resources.material1TextureRegions.get(19),texture);
		RandomUtils.getInstance().scaleSprite(propSprites[4],1.5f);
		this.resources.frontLayer.Z(propSprites[4]);
		this.starA=new d.a.c.g.d_2(203,531,this.resources.material2TextureRegions.get(27),texture);
		this.resources.upperMiddleLayer.Z(starA);
		this.starD=new d.a.c.g.d_2(336,675,this.resources.material2TextureRegions.get(29),texture);
		RandomUtils.getInstance().scaleSprite(starD,2f);
		this.resources.upperMiddleLayer.Z(starD);
		this.starB=new d.a.c.g.d_2(241,521,this.resources.material2TextureRegions.get(30),texture);
		this.resources.upperMiddleLayer.Z(starB);
		this.starC=new d.a.c.g.d_2(408,579,this.resources.material2TextureRegions.get(31),texture);
		this.resources.upperMiddleLayer.Z(starC);
		this.starE=new d.a.c.g.d_2(166,521,this.resources.material2TextureRegions.get(33),texture);
		RandomUtils.getInstance().scaleSprite(starE,1.5f);
		this.resources.upperMiddleLayer.Z(starE);
		// Both scarves sit at 166,387. scarfIndex picks at most one of them.
		this.scarfSprites[0]=new d.a.c.g.d_2(166,387,this.resources.material2TextureRegions.get(34),texture);
		RandomUtils.getInstance().scaleSprite(scarfSprites[0],1.5f);
		GameScene.getInstance().heroController.partFive.Z(scarfSprites[0]);

		this.scarfSprites[1]=new d.a.c.g.d_2(166,387,this.resources.material0TextureRegions.get(8),texture);
		RandomUtils.getInstance().scaleSprite(scarfSprites[1],1.5f);
		GameScene.getInstance().heroController.partFive.Z(scarfSprites[1]);


	};
	/**
	 * Every group gets A0(false) first, and then only the entries chosen in GameState get
	 * A0(true). An index set back to -1 therefore leaves its whole group off. propsIndex 2 enables
	 * sparkles in place of a prop sprite.
	 */
	public void updateVisibility()
	{
		//reset visibility states, then show the selected sprites

		for(int i=0;i<13;i++){
			this.hatSprites[i].A0(false);
		}
		for(int i=0;i<6;i++){
			this.glassesSprites[i].A0(false);
		}

		// Skips 2 because propSprites[2] is never created, and calling A0 on it would throw
		// NullPointerException.
		for(int i=0;i<5;i++){
			if(i!=2) this.propSprites[i].A0(false);
		}

		this.sparkles.setVisible(false);



		// hats and glasses
		if(GameState.getInstance().hatIndex>-1) this.hatSprites[GameState.getInstance().hatIndex].A0(true);
		if(GameState.getInstance().glassesIndex>-1) this.glassesSprites[GameState.getInstance().glassesIndex].A0(true);

		if(this.resources.propsIndex>-1){
			if(this.resources.propsIndex!=2){
				this.propSprites[this.resources.propsIndex].A0(true);
			}
		}

		if(GameState.getInstance().propsIndex==2){
			this.sparkles.setVisible(true);

		}



		// All five stars show while heartCandies is on.
		this.starA.A0(this.resources.heartCandies);
		this.starD.A0(this.resources.heartCandies);
		this.starB.A0(this.resources.heartCandies);
		this.starC.A0(this.resources.heartCandies);

		for(int i=0;i<2;i++){
			this.scarfSprites[i].A0(false);

		}
		if(this.resources.scarfIndex>-1) this.scarfSprites[this.resources.scarfIndex].A0(true);

		this.starE.A0(this.resources.heartCandies);

	};
	public void update(){
		//update stuff



		this.sparkles.update();



	};


}
