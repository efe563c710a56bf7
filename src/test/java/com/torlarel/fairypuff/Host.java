package com.torlarel.fairypuff;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The host's part in the tests: fresh singletons, a wallpaper engine on a surface, frames,
 * touches and accelerometer events.
 */
class Host {
	LiveWallpaper service;
	WallpaperService.Engine engine;
	/** Runs after each frame (the start command prints what changed). */
	Runnable afterFrame;

	/** Drops the singletons an earlier test left in this sandbox. */
	static void reset() throws Exception {
		for (Class<?> type : new Class<?>[] { GameState.class, GameScene.class, PetController.class, SoundManager.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		PetController.idleTimer = 0;
		d.a.d.b.a.a_2.k = "none";
		Start.giveMediaInfo();
	}

	/** Starts the wallpaper as the system does: service, engine, surface, visible. */
	static Host start(int width, int height) throws Exception {
		reset();
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-mdpi");
		Host host = new Host();
		host.service = Robolectric.setupService(LiveWallpaper.class);
		// the device has an accelerometer
		((ShadowSensorManager) Shadow.extract(host.sensors())).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		host.engine = host.service.onCreateEngine();
		host.engine.onCreate(host.engine.getSurfaceHolder());
		host.engine.onSurfaceCreated(host.engine.getSurfaceHolder());
		host.engine.onSurfaceChanged(host.engine.getSurfaceHolder(), 0, width, height);
		host.engine.onVisibilityChanged(true);
		return host;
	}

	void stop() {
		engine.onVisibilityChanged(false);
		engine.onDestroy();
		service.onDestroy();
	}

	/** Lets frames pass in both the host's clock and wall-clock time. */
	void frames(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			Thread.sleep(Start.FRAME_MILLIS);
			ShadowLooper.idleMainLooper(Start.FRAME_MILLIS, TimeUnit.MILLISECONDS);
			if (afterFrame != null)
				afterFrame.run();
		}
	}

	/** Lets frames pass until the pet reaches the state, at most the given number. */
	void framesUntil(int state, int most) throws InterruptedException {
		for (int i = 0; i < most && PetController.getInstance().actionState != state; i++)
			frames(1);
	}

	void touch(int action, float x, float y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		engine.onTouchEvent(event);
		event.recycle();
		frames(1);
	}

	/** A tap in the middle of the pet's body, in surface pixels. */
	void tapPet() throws InterruptedException {
		float[] point = petPoint();
		touch(MotionEvent.ACTION_DOWN, point[0], point[1]);
		touch(MotionEvent.ACTION_UP, point[0], point[1]);
	}

	float[] petPoint() {
		GameState state = GameState.getInstance();
		// the hero sprite's box starts at its position plus the camera offsets (HeroController.isTouching)
		return new float[] { (162 + 64 + state.cameraX) / state.scaleX, (150 + 64 - state.cameraY) / state.scaleY };
	}

	SensorManager sensors() {
		return (SensorManager) service.getSystemService(android.content.Context.SENSOR_SERVICE);
	}

	/** Reads a private field of a scene part, where the part keeps its sprites to itself. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null)
					throw e;
			}
		}
	}

	/** Taps a preference's row in the Settings list, as the user does. */
	static void click(Settings settings, String key) {
		Preference preference = settings.findPreference(key);
		ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) {
				((ListView) settings.findViewById(android.R.id.list)).performItemClick(null, i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new IllegalArgumentException("no preference " + key);
	}

	/** Picks a value in a list preference's dialog: the change listener decides whether it is stored. */
	static void choose(Settings settings, String key, String value) {
		ListPreference list = (ListPreference) settings.findPreference(key);
		if (list.getOnPreferenceChangeListener() == null || list.getOnPreferenceChangeListener().onPreferenceChange(list, value))
			list.setValue(value);
		ShadowLooper.idleMainLooper();
	}

	void accelerometer(float x, float y, float z) {
		SensorManager sensors = sensors();
		SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				new float[] { x, y, z }).build();
		((ShadowSensorManager) Shadow.extract(sensors)).sendSensorEventToListeners(event);
	}
}
