package com.torlarel.fairypuff;

import java.util.ArrayList;

/**
 * Singleton shared by the wallpaper, its scene parts and the settings screen: the settings, the
 * time of day, the screen layout, the seven scene layers and the texture regions of the three
 * materials.
 */
public class GameState {
	private static GameState instance;

	public static synchronized GameState getInstance() {
		if (instance == null) {
			instance = new GameState();
		}
		return instance;
	}

	// settings
	public boolean inputEnabled = true;
	public boolean soundEnabled = true;
	public boolean petEnabled = true;
	public boolean shakeEnabled = true;
	// 0 sleeps at night only, 1 whenever idle, 2 never
	public int sleepingMode = 1;
	// seconds idle before sleeping
	public int awakeTime = 10;
	public boolean ambientOn = true;
	// tap actions: fairy puff, talk, wonder, sad, roll, jump, poop (PetController's actionType 0..6)
	public boolean fairyPuffEnabled = false, talkEnabled = true, wonderEnabled = true,
			sadEnabled = true, rollEnabled = false, jumpEnabled = true, popEnabled = true;

	public int backgroundIndex = 0;
	public int hatIndex = -1;
	public int glassesIndex = -1;
	public int eyesIndex = 0;
	public boolean eyelashes = false;
	public int propsIndex = -1;
	public int scarfIndex = -1;
	public int bodyIndex = 0;
	// -1 none; 5 is snow
	public int bgElements = 0;
	public boolean fireflies = true;
	// the counter of days to Christmas and New Year
	public boolean counterEnabled = true;
	public boolean bubbles = false;
	public boolean ghost = true;
	public boolean xmasItems = true;
	public boolean xmasLights = true;
	public boolean rockets = true;
	public boolean heartCandies = false;
	public boolean royalUnlocked = false;
	public float screenRatio = 1;
	public boolean followTarget = false;

	public int unlockedItemCount = 0;
	public int appVersion;
	public int versionCode;
	public String versionName;

	// values the themes and scene parts compare against
	public final int defaultEyes = 0;
	public final int springEyes = 5;
	public final int defaultBgElements = 0;
	public final int valentineBgElements = 1;
	public final int snowBgElements = 5;

	// time, set on resume
	public int hour;
	public int dayOfYear;

	// screen layout
	public boolean landscape = false;
	public float scaleX = 1, scaleY = 1;
	public int cameraX, cameraY;
	public int cameraWidth = 480, cameraHeight = 960;

	// scene and its layers, lowest first
	public d.a.c.e.e gameScene;
	public d.a.c.a_2 bottomLayer, backLayer, lowerMiddleLayer, middleLayer, upperMiddleLayer,
			frontLayer, topLayer;

	public ArrayList<org.andengine.opengl.c.j.d_2> material0TextureRegions = new ArrayList<org.andengine.opengl.c.j.d_2>();
	public ArrayList<org.andengine.opengl.c.j.d_2> material1TextureRegions = new ArrayList<org.andengine.opengl.c.j.d_2>();
	public ArrayList<org.andengine.opengl.c.j.d_2> material2TextureRegions = new ArrayList<org.andengine.opengl.c.j.d_2>();

	private GameState() {
	}
}
