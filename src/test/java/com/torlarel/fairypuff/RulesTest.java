package com.torlarel.fairypuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.media.SoundPool;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

/** The rules and error paths the wallpaper's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void textureRegionListReadsEightByEightGridsAndSurvivesMissingAsset() throws Exception {
		Host.reset();
		Context context = RuntimeEnvironment.getApplication();
		for (String asset : new String[] { "material0.txt", "material1.txt", "material2.txt" }) {
			TextureRegionList list = new TextureRegionList();
			list.loadFromAssets(context, asset);
			assertEquals(asset, 64, list.size());
			for (int i = 0; i < 64; i++) {
				TextureRegionList.Region region = list.get(i);
				String at = asset + " region " + i;
				assertEquals(at, (i % 8) * 128, region.left);
				assertEquals(at, (i / 8) * 128, region.top);
				assertEquals(at, 128, region.width);
				assertEquals(at, 128, region.height);
			}
		}
		TextureRegionList missing = new TextureRegionList();
		missing.loadFromAssets(context, "no_such_material.txt");
		assertEquals(0, missing.size());
	}

	@Test
	public void shakeNeedsThreeBigChangesWithin200MsGaps() throws Exception {
		Host.reset();
		int[] shakes = { 0 };
		ShakeDetector detector = new ShakeDetector();
		detector.setListener(() -> shakes[0]++);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		float[][] big = { { 11, 0, 0 }, { 0, 0, 0 }, { 4, 4, 3 } };

		for (float[] values : big)
			detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, values).build());
		assertEquals("three sums 11 apart in quick succession", 1, shakes[0]);

		// after the shake the stored sum is 0: sums within 10 of it (also changes that cancel
		// across axes) never count, however many arrive
		float[][] small = { { 10, 0, 0 }, { -10, 0, 0 }, { 0, 6, 4 }, { 20, -20, 0 }, { 5, 5, 0 }, { -3, -3, -4 } };
		for (int round = 0; round < 3; round++)
			for (float[] values : small)
				detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, values).build());
		assertEquals("sums differing by 10 or less", 1, shakes[0]);

		// two big changes, a pause over 200 ms, then a third: the window resets instead of firing
		detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, big[0]).build());
		detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, big[1]).build());
		pass(260);
		detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, big[0]).build());
		assertEquals("gap over 200 ms", 1, shakes[0]);
		// the count started over: two more big changes are not yet a shake, a third one is
		detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, big[0]).build());
		detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, big[1]).build());
		assertEquals(1, shakes[0]);
		detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, big[2]).build());
		assertEquals(2, shakes[0]);
	}

	@Test
	public void soundSlotPlaysOnceUntilItsClipEndsOrIsStopped() throws Exception {
		Host.reset();
		SoundManager sounds = SoundManager.getInstance();
		sounds.init(RuntimeEnvironment.getApplication());
		ShadowSoundPool pool = Shadow.extract((SoundPool) Host.field(sounds, "soundPool"));

		sounds.play(0); // pet01.wav, 200 ms
		sounds.play(0);
		assertTrue(sounds.isPlaying(0));
		assertEquals("a playing slot is not restarted", 1, pool.getResourcePlaybacks(R.raw.pet01).size());
		sounds.expireFinished();
		assertTrue("clip not over yet", sounds.isPlaying(0));
		pass(600);
		sounds.expireFinished();
		assertFalse("clip over", sounds.isPlaying(0));
		sounds.play(0);
		assertEquals("a finished slot plays again", 2, pool.getResourcePlaybacks(R.raw.pet01).size());

		sounds.play(5);
		sounds.stop(5);
		assertFalse(sounds.isPlaying(5));

		GameState.getInstance().soundEnabled = false;
		sounds.play(7);
		assertFalse(sounds.isPlaying(7));
		assertFalse(pool.wasResourcePlayed(R.raw.wonder01));
	}

	@Test
	public void counterPadsDigitsAndSwitchesToNewYear() throws Exception {
		Host host = Host.start(480, 960);
		GameState state = GameState.getInstance();
		ScoreDisplay score = GameScene.getInstance().score;
		d.a.c.g.d_2 title = Host.field(score, "titleSprite");
		d.a.c.g.d_2 subtitle = Host.field(score, "subtitleSprite");
		d.a.c.g.d_2[] digits = new d.a.c.g.d_2[3];
		String[] names = { "hundredsDigit", "tensDigit", "onesDigit" };
		for (int i = 0; i < 3; i++)
			digits[i] = Host.field(score, names[i]);

		state.dayOfYear = 352; // 7 days to Christmas
		host.frames(1);
		assertEquals("0,0,7", shown(digits));
		assertEquals(0.5f, digits[0].e0(), 0);
		assertEquals(0.5f, digits[1].e0(), 0);
		assertEquals(1f, digits[2].e0(), 0);
		assertTrue(title.A());
		assertFalse(subtitle.A());

		state.dayOfYear = 300;
		host.frames(1);
		assertEquals("0,5,9", shown(digits));
		assertEquals(0.5f, digits[0].e0(), 0);
		assertEquals(1f, digits[1].e0(), 0);
		assertEquals(1f, digits[2].e0(), 0);

		state.dayOfYear = 362; // between Christmas and New Year: 3 days to New Year
		host.frames(1);
		assertEquals("0,0,3", shown(digits));
		assertFalse("title hidden", title.A());
		assertTrue("subtitle shown", subtitle.A());
		for (d.a.c.g.d_2 digit : digits)
			assertTrue(digit.A());

		state.counterEnabled = false; // counter off
		state.dayOfYear = 300;
		host.frames(1);
		assertEquals("digits keep their values", "0,0,3", shown(digits));
		for (d.a.c.g.d_2 digit : digits)
			assertFalse(digit.A());
		assertFalse(title.A());
		assertFalse(subtitle.A());
	}

	@Test
	public void petActionsNeedIdleAndSpacedTapsAndOnlyAPetTouchWakesIt() throws Exception {
		Host host = Host.start(480, 960);
		GameState state = GameState.getInstance();
		PetController pet = PetController.getInstance();
		SoundManager sounds = SoundManager.getInstance();
		state.ambientOn = false; // no idle actions in between
		state.sleepingMode = 2; // never sleeps until the last part
		state.fairyPuffEnabled = state.wonderEnabled = state.sadEnabled = state.rollEnabled = state.jumpEnabled = state.popEnabled = false;
		state.talkEnabled = true;

		// greeting: night sounds at 22 h
		state.hour = 22;
		host.tapPet();
		assertEquals(2, pet.actionState);
		assertEquals("one night greeting", 1, playing(sounds, 13, 15));
		assertEquals(0, playing(sounds, 10, 12));
		host.framesUntil(0, 90); // the night greeting ends after about 0.9 s
		assertEquals(0, pet.actionState);
		host.frames(35); // taps are at least 1 s apart

		// day sounds at 12 h
		state.hour = 12;
		host.tapPet();
		assertEquals(2, pet.actionState);
		assertEquals("one day greeting", 1, playing(sounds, 10, 12));
		assertEquals(0, playing(sounds, 13, 15));
		host.framesUntil(0, 120);

		// a tap while another state runs (the shake's 5 s) changes nothing
		state.talkEnabled = false;
		state.popEnabled = true;
		host.accelerometer(0, 0, 30);
		host.accelerometer(0, 0, 0);
		host.accelerometer(0, 0, 30);
		host.frames(1);
		assertEquals(6, pet.actionState);
		host.frames(35);
		host.tapPet();
		assertEquals(6, pet.actionState);
		assertFalse(sounds.isPlaying(8));
		host.framesUntil(0, 150);

		// only poop enabled: state 14 with sound 8, then back to idle after about 0.2 s
		host.tapPet();
		assertEquals(14, pet.actionState);
		assertTrue(sounds.isPlaying(8));
		host.framesUntil(0, 60);
		assertEquals(0, pet.actionState);
		// a second tap within 1 s of the first is dropped
		host.tapPet();
		for (int i = 0; i < 5; i++) {
			assertEquals(0, pet.actionState);
			host.frames(1);
		}
		host.frames(20); // now more than 1 s after the first tap
		host.tapPet();
		assertEquals(14, pet.actionState);

		// asleep: only a press on the pet wakes it
		state.sleepingMode = 1;
		state.awakeTime = 1;
		host.framesUntil(3, 90);
		assertEquals(3, pet.actionState);
		float[] p = host.petPoint();
		float awayX = p[0] + 300 / state.scaleX, awayY = p[1] + 500 / state.scaleY;
		host.touch(MotionEvent.ACTION_DOWN, awayX, awayY);
		host.touch(MotionEvent.ACTION_MOVE, awayX, awayY);
		host.touch(MotionEvent.ACTION_UP, awayX, awayY);
		assertEquals("a touch elsewhere keeps it asleep", 3, pet.actionState);
		assertFalse(sounds.isPlaying(16));
		host.touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		assertEquals(4, pet.actionState);
		assertTrue("wake-up sound", sounds.isPlaying(16));
	}

	/** How many of the slots from..to are playing. */
	private static int playing(SoundManager sounds, int from, int to) {
		int count = 0;
		for (int i = from; i <= to; i++)
			if (sounds.isPlaying(i))
				count++;
		return count;
	}

	/** The tiles the three digit sprites show, as "h,t,o". */
	private static String shown(d.a.c.g.d_2[] digits) throws Exception {
		return Host.field(digits[0], "currentTile") + "," + Host.field(digits[1], "currentTile")
				+ "," + Host.field(digits[2], "currentTile");
	}

	/** Lets wall-clock and the host's clock move on. */
	private static void pass(long millis) throws InterruptedException {
		Thread.sleep(millis);
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}
}
