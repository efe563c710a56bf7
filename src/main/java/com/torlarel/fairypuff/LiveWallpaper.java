/*
 * Sets up and runs a layered sprite scene. It sizes a camera from the display, loads three texture
 * atlases with their region tables, builds seven layers, restores saved settings and runs a
 * per-frame update. e() assigns the display, camera, sensor manager and shake detector that
 * applyScreenLayout, B() and y() dereference, so it must run before them. Most state lives in
 * singletons (GameState, PetController, GameScene, SoundManager), so values set here are shared
 * through them rather than held by this instance.
 */
package com.torlarel.fairypuff;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Calendar;

public class LiveWallpaper extends d.a.d.b.a.a_2 {
	
	public static int BASE_WITDH = 480;
	public static int BASE_HEIGHT = 800;

	private Display display;
	static int screenWidth, screenHeight;

	/**
	 * Returns 0 when the package lookup fails, whereas getVersionName returns null in the same
	 * case.
	 */
	private int getVersionCode() {
		int version = 0;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Do nothing
		}
		return version;
	}

	private String getVersionName() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (PackageManager.NameNotFoundException e) {
			RandomUtils.getInstance().log(e.getMessage());
		}
		return null;
	}

	/**
	 * Seconds between frames as measured by the update handler; it starts at 0.1 until the first
	 * frame replaces it.
	 */
	static float frameTime = 0.1f;

	private org.andengine.opengl.c.h.c.a_2 atlas0;

	private org.andengine.opengl.c.h.c.a_2 atlas1;

	private org.andengine.opengl.c.h.c.a_2 atlas2;

	private org.andengine.opengl.c.j.d_2 material0Texture;

	private org.andengine.opengl.c.j.d_2 material1Texture;

	private org.andengine.opengl.c.j.d_2 material2Texture;
	private final String material0Name = "material0";
	private final String material1Name = "material1";
	private final String material2Name = "material2";

	/**
	 * Set at construction, so the first frame's gap includes all loading time; the clamp in the
	 * update handler keeps that from becoming a huge step.
	 */
	private long lastFrameTime = System.currentTimeMillis();

	static d.a.c.h.a_2 currentScene;

	public TextureRegionList material0Regions = new TextureRegionList();
	public TextureRegionList material1Regions = new TextureRegionList();
	public TextureRegionList material2Regions = new TextureRegionList();

	private GameState gameState = GameState.getInstance();
	private PetController actionController = PetController.getInstance();
	private RandomUtils randomUtils = RandomUtils.getInstance();
	private GameScene sceneLayer = GameScene.getInstance();
	private SoundManager soundManager = SoundManager.getInstance();
	private Point screenSize = new Point();

	/**
	 * Each frame measures the time step, runs the controller and scene, expires finished sounds,
	 * then clears one-frame flags. The shake callback sets idleReady, and clearing it after
	 * actionController.update means one shake is seen by one update only.
	 */
	private void registerUpdateHandler(final d.a.c.e.e pScene) {
		pScene.q0(new d.a.b.c.c_2() {@Override
		public void G(final float pSecondsElapsed) {

			// lastFrameTime is reused. Here it briefly holds the elapsed milliseconds, and it is
			// set back to the current time at the end. A 0 ms gap keeps the previous frameTime.
			lastFrameTime = System.currentTimeMillis() - lastFrameTime;
			if (lastFrameTime > 0) {
				frameTime = lastFrameTime * 0.001f;
			}

			// Gaps over 0.7 s are replaced by 0.04 rather than capped at 0.7. For example, a 1000
			// ms stall gives 1.0, which becomes 0.04, so a long pause yields one small step.
			if (frameTime > 0.7f) {
				frameTime = 0.04f;
			}

			actionController.update();
			sceneLayer.update();
			sceneLayer.refresh();

			soundManager.expireFinished();

			/* reset the per-frame action flags */
			actionController.idleReady = false;
			PetController.getInstance().busy = false;
			PetController.getInstance().sleepy = false;

			// When k is "up", l and m_2 are zeroed; k is then reset every frame, so an "up" value
			// is acted on once.
			if (d.a.d.b.a.a_2.k.equals("up")) {
				d.a.d.b.a.a_2.l = 0f;
				d.a.d.b.a.a_2.m_2 = 0f;
			}

			d.a.d.b.a.a_2.k = "none"; // to reset the move of pet to none.

			lastFrameTime = System.currentTimeMillis();

		}
		});
	}

	// ===========================================================
	// Screen Layout
	// ===========================================================

	private SensorManager sensorManager;
	private ShakeDetector shakeDetector;
	private d.a.b.b.a_2 camera;

	/**
	 * Recomputes camera size and scale after orientation or screen ratio changes, using display
	 * and camera from e(). Portrait fixes the width at 480 and scales the height. With screenRatio
	 * 1.0 the camera is 480x960, and on a 1080x2160 screen scaleX = 480/1080 ≈ 0.444 and scaleY =
	 * 960/2160 ≈ 0.444.
	 */
	private void applyScreenLayout() {
		if( !gameState.landscape )
		{
			gameState.cameraWidth = 480;
			gameState.cameraHeight = (int)( 960 * gameState.screenRatio );
		}

		if( gameState.landscape )
		{
			gameState.cameraWidth = (int)( 960 * gameState.screenRatio );
			gameState.cameraHeight = 480;
		}

		display.getSize(screenSize);

        screenWidth = screenSize.x; screenHeight = screenSize.y;
        
		float scl_x = (float) gameState.cameraWidth / screenWidth;
		float scl_y = (float) gameState.cameraHeight / screenHeight;

		GameState.getInstance().scaleX = scl_x;
		GameState.getInstance().scaleY = scl_y;

		camera.H(0, 0, gameState.cameraWidth, gameState.cameraHeight);

		camera.I(400, 400);
		
		// The fixed 160 offset swaps axes with orientation: -160 on x in portrait, +160 on y in
		// landscape. These values are only stored on GameState here.
		if( !gameState.landscape )
		{
			gameState.cameraX = -160;
			gameState.cameraY = 0;
		}	

		if( gameState.landscape )
		{
			gameState.cameraX = 0;
			gameState.cameraY = +160;
		}	
		randomUtils.log("mCameraY "+gameState.cameraY);

		if( sceneLayer != null )
			sceneLayer.pause();
	}
	
	/**
	 * Each run (it logs "onResume") rereads the hour and day from the local clock, then registers
	 * the shake listener again. y() unregisters that listener, and sensorManager must already have
	 * been assigned by e().
	 */
	@Override
	public void B() {
		super.B();
		d_4 = false;

		o().C();

		randomUtils.log("onResume");

		gameState.hour = getHourOfDay();
		gameState.dayOfYear = getDayOfYear();

		sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(
				Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}
	
	// get current day of year and hour of day of local system
	public int getDayOfYear(){
		// Calendar.getInstance() uses the device's default time zone; DAY_OF_YEAR starts at 1.
		Calendar calendar = Calendar.getInstance();
		int doy = calendar.get(Calendar.DAY_OF_YEAR);
		return doy;
	}	
	
	public int getHourOfDay() {
	    Calendar calendar = Calendar.getInstance();
	    Log.i(">>>>>>>>>>>>>>>", "GetTime()");
	    // HOUR_OF_DAY is the 24-hour value, 0 to 23.
	    int hod = calendar.get(Calendar.HOUR_OF_DAY);
	    return hod;
	}	

	/**
	 * Creates the scene and seven empty layers, stores each on GameState, and passes them to
	 * gameScene.Z from bottomLayer up to topLayer. A new layer needs a GameState field, a creation
	 * line here and a Z call at its position in that sequence.
	 */
	@Override
	public void b(d.a.f.a_2.b_2 pOnCreateSceneCallback) throws Exception {
		randomUtils.log("onCreateScene");
		
		currentScene = new d.a.c.h.a_2(); 

		c.y(currentScene);
		
		GameState.getInstance().gameScene = new d.a.c.e.e();
		GameState.getInstance().gameScene.G0(false);

		GameState.getInstance().bottomLayer = new d.a.c.a_2();

		GameState.getInstance().backLayer = new d.a.c.a_2();

		GameState.getInstance().lowerMiddleLayer = new d.a.c.a_2();

		GameState.getInstance().middleLayer = new d.a.c.a_2();

		GameState.getInstance().upperMiddleLayer = new d.a.c.a_2();

		GameState.getInstance().frontLayer = new d.a.c.a_2();

		GameState.getInstance().topLayer = new d.a.c.a_2();

		GameState.getInstance().gameScene.Z(GameState.getInstance().bottomLayer);

		GameState.getInstance().gameScene.Z(GameState.getInstance().backLayer);

		GameState.getInstance().gameScene.Z(GameState.getInstance().lowerMiddleLayer);

		GameState.getInstance().gameScene.Z(GameState.getInstance().middleLayer);

		GameState.getInstance().gameScene.Z(GameState.getInstance().upperMiddleLayer);

		GameState.getInstance().gameScene.Z(GameState.getInstance().frontLayer);

		GameState.getInstance().gameScene.Z(GameState.getInstance().topLayer);

		pOnCreateSceneCallback.a(GameState.getInstance().gameScene);
	}

	@Override
	public void c(d.a.c.e.e pScene, d.a.f.a_2.c_2 pOnPopulateSceneCallback) throws Exception {
		randomUtils.log("onPopulateScene");

		sceneLayer.load(q());

		this.registerUpdateHandler(pScene);

		/* load preferences from the game, and apply them */
		SharedPreferences prefs = getSharedPreferences(
				getString(R.string.pref_file), MODE_PRIVATE);

		// Every read uses the current GameState value as its default, so a key missing from the
		// file keeps the built-in value. Key names differ from field names (for example
		// "sCurPupil" feeds eyesIndex), and renaming a key loses the stored value.
		// "sUnlockedItemCount" is the key PointReciever writes.
		gameState.inputEnabled = prefs.getBoolean("sTouch", gameState.inputEnabled);
		gameState.soundEnabled = prefs.getBoolean("sSound", gameState.soundEnabled);
		gameState.sleepingMode = prefs.getInt("sSleepingMode", gameState.sleepingMode);
		gameState.awakeTime = prefs.getInt("sAwakeTime", gameState.awakeTime);
		gameState.appVersion = prefs.getInt("sCurAppVersion", gameState.appVersion);
		gameState.fireflies = prefs.getBoolean("mFireflies", gameState.fireflies);
		gameState.backgroundIndex = prefs.getInt("sCurBackground", gameState.backgroundIndex);
		gameState.hatIndex = prefs.getInt("sCurHat", gameState.hatIndex);
		gameState.glassesIndex = prefs.getInt("sCurGlasses", gameState.glassesIndex);
		gameState.eyesIndex = prefs.getInt("sCurPupil", gameState.eyesIndex);
		gameState.eyelashes = prefs.getBoolean("sEyeLashes", gameState.eyelashes);
		gameState.propsIndex = prefs.getInt("sCurProp", gameState.propsIndex);
		gameState.bgElements = prefs.getInt("sAddBackgrounElements",
				gameState.bgElements);
		gameState.bodyIndex = prefs.getInt("sBodyColor", gameState.bodyIndex);
		gameState.unlockedItemCount = prefs.getInt("sUnlockedItemCount", gameState.unlockedItemCount);
		gameState.ambientOn = prefs.getBoolean("sIdleActions", gameState.ambientOn);
		gameState.heartCandies = prefs.getBoolean("mHeartCandies", gameState.heartCandies);
		gameState.scarfIndex = prefs.getInt("mCurScarf", gameState.scarfIndex);

		// load all the toggles
		gameState.petEnabled = prefs.getBoolean("sPet", gameState.petEnabled);
		gameState.shakeEnabled = prefs.getBoolean("sShake", gameState.shakeEnabled);
		gameState.jumpEnabled = prefs.getBoolean("sJump", gameState.jumpEnabled);
		gameState.fairyPuffEnabled = prefs.getBoolean("sFairyPuff", gameState.fairyPuffEnabled);
		gameState.sadEnabled = prefs.getBoolean("sSad", gameState.sadEnabled);
		gameState.wonderEnabled = prefs.getBoolean("sWonder", gameState.wonderEnabled);
		gameState.popEnabled = prefs.getBoolean("sPop", gameState.popEnabled);
		gameState.rollEnabled = prefs.getBoolean("sRoll", gameState.rollEnabled);
		gameState.talkEnabled = prefs.getBoolean("sTalk", gameState.talkEnabled);

		gameState.ghost = prefs.getBoolean("mGhost", gameState.ghost);
		gameState.counterEnabled = prefs.getBoolean("mCounter", gameState.counterEnabled);
		gameState.xmasItems = prefs.getBoolean("mChristmasItems",
				gameState.xmasItems);
		gameState.xmasLights = prefs.getBoolean("mChristmasLights",
				gameState.xmasLights);
		gameState.rockets = prefs.getBoolean("mRockets", gameState.rockets);
		gameState.bubbles = prefs.getBoolean("mBubbles", gameState.bubbles);
		gameState.royalUnlocked = prefs.getBoolean("mRoyalThemeEnabled",
				gameState.royalUnlocked);

		// screenRatio must be loaded before applyScreenLayout below, which sizes the camera from
		// it; for example, 1.2 gives a portrait camera of 480x1152.
		gameState.screenRatio = prefs.getFloat("mScreenRatio", gameState.screenRatio);

		applyScreenLayout();

		RandomUtils.getInstance().log(
				"onPopulateScene - mUnlockedItemCount " + gameState.unlockedItemCount);
		RandomUtils.getInstance().log("globals.mPet " + gameState.petEnabled);

		// actionState starts at 0, and one scene update runs with the restored settings before the
		// callback reports population finished.
		actionController.actionState = 0;
		sceneLayer.update();
		pOnPopulateSceneCallback.a();

	}

	/**
	 * A surface wider than tall, such as 1920x1080, sets landscape and gives a camera of
	 * 960*screenRatio by 480. Equal sides count as portrait.
	 */
	@Override
	public void d( org.andengine.opengl.util.c_2 pGLState, final int pWidth, final int pHeight ) {
		
		gameState.landscape = false;
		if( pWidth > pHeight )
			gameState.landscape = true;
		
		randomUtils.log("onSurfaceChanged");
		randomUtils.log("Landscape = " + gameState.landscape);
		
		applyScreenLayout();
	}
	
	/**
	 * The only place display, camera, sensorManager and shakeDetector are assigned; version info
	 * is also read here into GameState.
	 */
	@Override
	public d.a.b.d.b_2 e() {

		GameState.getInstance().versionCode = getVersionCode();
		GameState.getInstance().versionName = getVersionName();

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// ShakeDetector initialization
		shakeDetector = new ShakeDetector();
		shakeDetector.setListener(new ShakeDetector.ShakeListener() {

			@Override
			public void onShake() {

				// A shake only raises idleReady, which the update handler clears after one frame.
				// With shakeEnabled off, shakes are ignored.
				if(GameState.getInstance().shakeEnabled == true){
					//first flag that the user shook the phone
					PetController.getInstance().idleReady = true;

				}
			}
		});

		// Duplicates applyScreenLayout's sizing because the camera is not built yet. landscape
		// here is whatever GameState holds before d() has measured the surface, so d() recomputes
		// it.
		if( !gameState.landscape )
		{
			gameState.cameraWidth = 480;
			gameState.cameraHeight = (int)( 960 * gameState.screenRatio );
		}	

		if( gameState.landscape )
		{
			gameState.cameraWidth = (int)( 960 * gameState.screenRatio );
			gameState.cameraHeight = 480;
		}	
		
		display = ( (WindowManager) this.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
		
		display.getSize(screenSize);

        screenWidth = screenSize.x; screenHeight = screenSize.y;
        
		float scl_x = (float) gameState.cameraWidth / screenWidth;
		float scl_y = (float) gameState.cameraHeight / screenHeight;

		GameState.getInstance().scaleX = scl_x;
		GameState.getInstance().scaleY = scl_y;

		camera = new d.a.b.b.a_2( 0, 0, gameState.cameraWidth, gameState.cameraHeight );

		camera.K(true);

		final d.a.b.d.b_2 engineOptions = new d.a.b.d.b_2(
				true,
                d.a.b.d.e.PORTRAIT_FIXED,

                new d.a.b.d.i.c_2( gameState.cameraWidth, gameState.cameraHeight ),

                camera);

		engineOptions.e().c(false);

		return engineOptions;
	}

	/**
	 * Each 1024x1024 atlas holds one PNG at its origin, and the matching .txt asset lists that
	 * PNG's sub-images. TextureRegionList takes the text after "= " on each line as
	 * space-separated integers grouped in fours as left, top, width and height. The n-th group
	 * becomes the n-th entry of the GameState list.
	 */
	@Override
	public void f( final d.a.f.a_2.a_3 pOnCreateResourcesCallback ) throws Exception
	{

		atlas0 = new org.andengine.opengl.c.h.c.a_2( p(), 1024, 1024, org.andengine.opengl.c.f.g );

		atlas1 = new org.andengine.opengl.c.h.c.a_2( p(), 1024, 1024, org.andengine.opengl.c.f.g );

		atlas2 = new org.andengine.opengl.c.h.c.a_2( p(), 1024, 1024, org.andengine.opengl.c.f.g );

		this.material0Texture = org.andengine.opengl.c.h.c.b_2.a( atlas0, this, material0Name + ".png", 0, 0 );
		this.material1Texture = org.andengine.opengl.c.h.c.b_2.a( atlas1, this, material1Name + ".png", 0, 0 );
		this.material2Texture = org.andengine.opengl.c.h.c.b_2.a( atlas2, this, material2Name + ".png", 0, 0 );

		// the following lines load the regions of the first material
		material0Regions.loadFromAssets(this, material0Name + ".txt");

		c.k().a(atlas0);

		for (int i = 0; i < material0Regions.size(); i++) {
			TextureRegionList.Region region = material0Regions.get(i);

			// List indexes follow file order, so reordering a .txt file changes which image each
			// index refers to.
			GameState.getInstance().material0TextureRegions
					.add(new org.andengine.opengl.c.j.d_2(material0Texture
							.g(), region.left, region.top,
							region.width, region.height));
		}

		material1Regions.loadFromAssets(this, material1Name + ".txt");

		c.k().a(atlas1);

		for (int i = 0; i < material1Regions.size(); i++) {
			TextureRegionList.Region region = material1Regions.get(i);

			GameState.getInstance().material1TextureRegions
					.add(new org.andengine.opengl.c.j.d_2(material1Texture
							.g(), region.left, region.top,
							region.width, region.height));
		}

		material2Regions.loadFromAssets(this, material2Name + ".txt");

		c.k().a(atlas2);

		for (int i = 0; i < material2Regions.size(); i++) {
			TextureRegionList.Region region = material2Regions.get(i);

			GameState.getInstance().material2TextureRegions
					.add(new org.andengine.opengl.c.j.d_2(material2Texture
							.g(), region.left, region.top,
							region.width, region.height));
		}

		// set all the textures to null, since all the regions were added to
		// separate arrays of material type
		material0Texture = null;
		material1Texture = null;
		material2Texture = null;

		// preparing the sound manager
		SoundManager.getInstance().init(this);
		// The callback is made last, after sounds and all three region lists are ready.
		pOnCreateResourcesCallback.a();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SoundManager.getInstance().release();

		// GameState is a singleton, so without these clears a later f() run would append a second
		// set after the first, and index lookups would still find the old regions. clear() also
		// resets the parser's componentIndex.
		GameState.getInstance().material0TextureRegions.clear();
		this.material0Regions.clear();

		GameState.getInstance().material1TextureRegions.clear();
		this.material1Regions.clear();

		GameState.getInstance().material2TextureRegions.clear();
		this.material2Regions.clear();
	}

	/**
	 * Mirrors B(): logs "onPause()", unregisters the shake listener B() registered and stops every
	 * sound.
	 */
	@Override
	protected void y() {
		super.y();
		randomUtils.log("onPause()");
		sensorManager.unregisterListener(shakeDetector);
		SoundManager.getInstance().stopAll();
	}
}
