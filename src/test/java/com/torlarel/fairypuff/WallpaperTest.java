/*
 * Tests the live wallpaper end to end: each test starts the service and its engine through Host
 * and checks GameState, the scene's sprites, PetController's actionState and the sounds
 * SoundManager reports as playing. Saved settings are written with savePrefs before Host.start so
 * loading picks them up. Flags are changed on GameState afterwards to steer a single behaviour.
 * Reflection through Host.field reaches private scene parts such as the score digits, layers and
 * bubble items. Input goes in as touches, taps on the pet, accelerometer events and frame runs.
 */
package com.torlarel.fairypuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The wallpaper's jobs, each from its start: the service and its engine under the host. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private final GameScene scene() {
		return GameScene.getInstance();
	}

	private final PetController pet() {
		return PetController.getInstance();
	}

	/**
	 * Writes to the same named prefs file the app reads and commits synchronously, so a following
	 * Host.start sees the value. Any value that is not a Boolean is cast to Integer.
	 */
	private static void savePrefs(String key, Object value) {
		Context context = RuntimeEnvironment.getApplication();
		android.content.SharedPreferences.Editor editor = context
				.getSharedPreferences(context.getString(R.string.pref_file), Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else
			editor.putInt(key, (Integer) value);
		editor.commit();
	}

	/**
	 * Sets seven action flags in order: fairy puff, talk, wonder, sad, roll, jump, pop. For
	 * example, (false, false, false, true, false, false, false) leaves only sadEnabled on.
	 */
	private static void onlyAction(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f, boolean g) {
		GameState state = GameState.getInstance();
		state.fairyPuffEnabled = a;
		state.talkEnabled = b;
		state.wonderEnabled = c;
		state.sadEnabled = d;
		state.rollEnabled = e;
		state.jumpEnabled = f;
		state.popEnabled = g;
	}

	@Test
	public void startsLoadsSavedSettingsAndRunsFrames() throws Exception {
		savePrefs("sCurBackground", 2);
		Host host = Host.start(480, 960);
		GameState state = GameState.getInstance();
		// Each of the three material region lists holds 64 entries once loading is done.
		assertEquals(64, state.material0TextureRegions.size());
		assertEquals(64, state.material1TextureRegions.size());
		assertEquals(64, state.material2TextureRegions.size());
		// The background saved before start is both the loaded index and the sprite slot that
		// reads true.
		assertEquals(2, state.backgroundIndex);
		assertTrue(scene().sprites[2].A());
		assertFalse(scene().sprites[0].A());

		// every pair of glasses is drawn after, so over, every part of the eyes
		java.util.List<Object> order = new java.util.ArrayList<Object>();
		drawOrder(state.gameScene, order);
		CompanionController eyes = scene().companion;
		// Indexes come from a pre-order walk. A sprite missing from the tree gives -1 and cannot
		// raise lastEye, so the check covers only the parts actually drawn.
		int lastEye = order.indexOf(eyes.bodySprite);
		for (d.a.c.g.d_2[] part : new d.a.c.g.d_2[][] { eyes.headSprites, eyes.leftPaws, eyes.rightPaws })
			for (d.a.c.g.d_2 sprite : part)
				lastEye = Math.max(lastEye, order.indexOf(sprite));
		for (Object glasses : (Object[]) Host.field(scene().heroController.scenePanel, "glassesSprites"))
			assertTrue(order.indexOf(glasses) > lastEye);

		// play(29) uses the highest of the 30 slots Start polls.
		SoundManager.getInstance().play(29);
		assertTrue(SoundManager.getInstance().isPlaying(29));
		// The static field k is set to "down" and must read "none" after one frame.
		d.a.d.b.a.a_2.k = "down";
		host.frames(1);
		assertEquals("none", d.a.d.b.a.a_2.k);
	}

	/** The scene's entities in drawing order: each entity, then its children in order. */
	private static void drawOrder(d.a.c.a_2 entity, java.util.List<Object> order) throws Exception {
		// Pre-order: each entity is added before its children, in the order of its "children"
		// list.
		order.add(entity);
		for (d.a.c.a_2 child : Host.<java.util.List<d.a.c.a_2>>field(entity, "children"))
			drawOrder(child, order);
	}

	@Test
	public void surfaceChangeRelaysCameraAndParts() throws Exception {
		Host host = Host.start(480, 960);
		host.frames(1);
		d.a.c.a_2 counter = Host.field(scene().score, "container");
		// Before the change the counter's F() is 40. After the surface becomes 1600x900 it is 380,
		// and the camera is 960x480 with cameraY 160.
		assertEquals(40, counter.F(), 0);

		host.engine.onSurfaceChanged(host.engine.getSurfaceHolder(), 0, 1600, 900);
		host.frames(1);
		GameState state = GameState.getInstance();
		assertTrue(state.landscape);
		assertEquals(960, state.cameraWidth);
		assertEquals(480, state.cameraHeight);
		assertEquals(160, state.cameraY);
		assertEquals(380, counter.F(), 0);

		// the Christmas lights and background elements lie where both views (world 160..640 across) show them
		for (String[] part : new String[][] { { "sparkleLayer", "lights" }, { "layers", "elements" } })
			for (d.a.c.g.d_2 sprite : (d.a.c.g.d_2[]) Host.field(Host.field(scene(), part[0]), part[1]))
				assertTrue(sprite.F() < 640 && sprite.F() + sprite.I0() > 160 && sprite.Q() < 640 && sprite.Q() + sprite.H0() > 160);
	}

	@Test
	public void pettingFillsAndWearsOff() throws Exception {
		Host host = Host.start(480, 960);
		// ambientOn is turned off so that only the petting decides the state.
		GameState.getInstance().ambientOn = false;
		float[] point = host.petPoint();
		// Up to 120 MOVE touches at the pet point are sent, stopping as soon as state 1 is
		// reached. The next assertion fails if it never is.
		for (int i = 0; i < 120 && pet().actionState != 1; i++)
			host.touch(MotionEvent.ACTION_MOVE, point[0], point[1]);
		assertEquals(1, pet().actionState);
		assertTrue(SoundManager.getInstance().isPlaying(pet().soundSlot));
		assertTrue(pet().soundSlot >= 0 && pet().soundSlot <= 2);

		// 90 frames later the state has returned to 0.
		host.frames(90);
		assertEquals(0, pet().actionState);
	}

	@Test
	public void tapStartsTheOnlyEnabledAction() throws Exception {
		Host host = Host.start(480, 960);
		onlyAction(false, false, false, true, false, false, false);
		host.tapPet();
		// With only sadEnabled on, a tap gives state 7 and sound 6.
		assertEquals(7, pet().actionState);
		assertTrue(SoundManager.getInstance().isPlaying(6));
	}

	@Test
	public void fairyPuffBurstsParticlesAndEnds() throws Exception {
		Host host = Host.start(480, 960);
		onlyAction(true, false, false, false, false, false, false);
		host.tapPet();
		// Fairy puff gives state 5 and sound 5, makes the first emitter particle's A() true, and
		// is back to 0 within 60 frames.
		assertEquals(5, pet().actionState);
		assertTrue(SoundManager.getInstance().isPlaying(5));
		assertTrue(ParticleEmitter.particles[0].sprite.A());
		host.frames(60);
		assertEquals(0, pet().actionState);
	}

	@Test
	public void shakingMakesTheEyesOrbitOnlyWhenEnabled() throws Exception {
		Host host = Host.start(480, 960);
		GameState.getInstance().shakeEnabled = false;
		shake(host);
		assertEquals(0, pet().actionState);

		GameState.getInstance().shakeEnabled = true;
		shake(host);
		assertEquals(6, pet().actionState);
		assertTrue(SoundManager.getInstance().isPlaying(3));
	}

	private static void shake(Host host) throws InterruptedException {
		// The z axis goes 30, 0, 30 and is followed by one frame. The same pattern is ignored when
		// shakeEnabled is false and gives state 6 with sound 3 when it is true.
		host.accelerometer(0, 0, 30);
		host.accelerometer(0, 0, 0);
		host.accelerometer(0, 0, 30);
		host.frames(1);
	}

	@Test
	public void fallsAsleepAndWakesOnTouch() throws Exception {
		Host host = Host.start(480, 960);
		// awakeTime 1 with ambient off lets state 3 arrive within the 90 frame bound passed to
		// framesUntil. A DOWN on the pet then gives state 4 and sound 16, and 40 frames later the
		// state is 0.
		GameState.getInstance().awakeTime = 1;
		GameState.getInstance().ambientOn = false;
		host.framesUntil(3, 90);
		assertEquals(3, pet().actionState);

		float[] point = host.petPoint();
		host.touch(MotionEvent.ACTION_DOWN, point[0], point[1]);
		assertEquals(4, pet().actionState);
		assertTrue(SoundManager.getInstance().isPlaying(16));
		host.frames(40);
		assertEquals(0, pet().actionState);
	}

	@Test
	public void talksAboutChristmasItemsOnlyWithIdleActions() throws Exception {
		// With rockets and idle actions saved off, 75 frames stay at state 0. Turning ambientOn on
		// afterwards allows state 25 with sound 25.
		savePrefs("mRockets", false);
		savePrefs("sIdleActions", false);
		Host host = Host.start(480, 960);
		host.frames(75);
		assertEquals(0, pet().actionState);

		GameState.getInstance().ambientOn = true;
		host.framesUntil(25, 90);
		assertEquals(25, pet().actionState);
		assertTrue(SoundManager.getInstance().isPlaying(25));
	}

	@Test
	public void touchingABubblePopsAndRespawnsIt() throws Exception {
		Host host = Host.start(480, 960);
		// The first touch area is used, and its point from a0(0, 0) is offset by 5 so the touch
		// lands inside it.
		d.a.c.g.d_2 bubble = GameState.getInstance().gameScene.getTouchAreas().get(0);
		float[] at = bubble.a0(0, 0);
		host.touch(MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
		// With bubbles off, the touch plays no sound 28.
		assertFalse(SoundManager.getInstance().isPlaying(28));

		GameState.getInstance().bubbles = true;
		host.frames(1);
		// The point is read again after the frame, in case the bubble moved.
		at = bubble.a0(0, 0);
		host.touch(MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
		assertTrue(SoundManager.getInstance().isPlaying(28));
		Object[] items = Host.field(Host.field(scene(), "floatingItems"), "items");
		// After the pop, the first item's burst sprite has e0() equal to 1.
		assertEquals(1, ((d.a.c.g.d_2) Host.field(items[0], "burst")).e0(), 0);

		// the spring talk that bubbles bring (state 28) scales the fifth body part too
		pet().actionState = 28;
		// State 28 is forced with busy set, and refresh() is called directly rather than running a
		// frame.
		pet().busy = true;
		scene().heroController.refresh();
		assertEquals(1, ((java.util.List<?>) Host.field(scene().heroController.partFive, "modifiers")).size());
	}

	@Test
	public void sparkleWandBurstsAtMostEveryFourSeconds() throws Exception {
		Host host = Host.start(480, 960);
		GameState state = GameState.getInstance();
		state.propsIndex = 2;
		host.frames(1);
		SparkleController sparkles = scene().heroController.scenePanel.sparkles;
		// Screen point from scene coordinates: add cameraX to x but subtract cameraY from y, then
		// divide by the scale on each axis.
		float x = (183 + 64 + state.cameraX) / state.scaleX, y = (488 + 64 - state.cameraY) / state.scaleY;
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		assertTrue(sparkles.active);
		assertTrue(SparkleSystem.particles[0].sprite.A());

		// A second touch straight after the first leaves sparkles.active false, in line with the
		// four second limit in the test name.
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		assertFalse(sparkles.active);
	}

	@Test
	public void eyesFollowTheFinger() throws Exception {
		Host host = Host.start(480, 960);
		float homeX = scene().companion.leftPaws[0].F();
		// A MOVE near the right edge must shift the first left paw's F() by more than 5 from where
		// it started.
		host.touch(MotionEvent.ACTION_MOVE, 470, 300);
		assertTrue(scene().companion.leftPaws[0].F() > homeX + 5);
	}

	@Test
	public void counterShowsTheDaysToChristmasFromTheResumeDate() throws Exception {
		Host.start(480, 960).frames(1);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		assertEquals(day, GameState.getInstance().dayOfYear);
		// Days count down to day 359, and otherwise to day 365. For example, day 100 gives 259 and
		// day 362 gives 3, which is shown as "003".
		int days = day < 359 ? 359 - day : 365 - day;
		String digits = String.format("%03d", days);
		String[] names = { "hundredsDigit", "tensDigit", "onesDigit" };
		for (int i = 0; i < 3; i++) {
			d.a.c.g.a_2 digit = Host.field(scene().score, names[i]);
			assertTrue(digit.A());
			// Each digit's currentTile must equal the matching digit of the zero-padded count.
			assertEquals(digits.charAt(i) - '0', (int) (Integer) Host.field(digit, "currentTile"));
		}
	}

	@Test
	public void soundOffPlaysNothingAndTouchOffIgnoresTaps() throws Exception {
		savePrefs("sSound", false);
		Host host = Host.start(480, 960);
		onlyAction(false, false, false, true, false, false, false);
		host.tapPet();
		assertEquals(7, pet().actionState);
		// Sound off still runs the action, so state 7 is reached but sound 6 is not playing.
		assertFalse(SoundManager.getInstance().isPlaying(6));

		// The first host is stopped before new prefs are saved and a second host is started, so
		// the reload reads sTouch off and the tap leaves state 0.
		host.stop();
		savePrefs("sSound", true);
		savePrefs("sTouch", false);
		host = Host.start(480, 960);
		onlyAction(false, false, false, true, false, false, false);
		host.tapPet();
		assertEquals(0, pet().actionState);
	}
}
