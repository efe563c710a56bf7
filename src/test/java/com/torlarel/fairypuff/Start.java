/*
 * Runs the app by hand under Robolectric and prints what it does, choosing one of three modes from
 * the whitespace-split start.args property. In wallpaper mode it starts the Host and replays the
 * listed touch, accelerometer and wait events. It then runs the remaining seconds of frames, and
 * after each frame report() logs state changes and newly started sounds. Settings mode opens the
 * settings screen, applies the listed clicks and choices while printing their results, writes a
 * PNG of the screen, then pauses and prints two saved prefs. Pointreciever mode starts that
 * activity with an optional count and prints the whole prefs file.
 */
package com.torlarel.fairypuff;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeMap;

/**
 * Runs the program under Robolectric, which is the host: the README's start command. It does the
 * host's part only (surface, visibility, touches, sensor events, media info, time) and prints
 * what the program did. Arguments come from -Dstart.args:
 *   wallpaper WIDTHxHEIGHT SECONDS [down:X,Y move:X,Y up:X,Y tap:X,Y stroke:X,Y,SECONDS accel:X,Y,Z wait:SECONDS]...
 *   settings [KEY | KEY=VALUE | back]...
 *   pointreciever [COUNT]
 * It is not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Turns seconds into frame counts. For example, 3 seconds gives 3000 / 33 = 90 frames after
	 * integer truncation.
	 */
	static final long FRAME_MILLIS = 33;

	/**
	 * Starts at -1, so the first report prints the initial actionState unless that state is itself
	 * -1.
	 */
	private int lastState = -1;
	/**
	 * One flag per sound slot 0..29, matching the 30 slots report() polls, so a sound is logged
	 * only when it goes from stopped to playing.
	 */
	private final boolean[] playing = new boolean[30];

	@Test
	public void start() throws Exception {
		// With no property set, this runs the wallpaper at 480x960 for 3 seconds after one tap at
		// 60,200. Any first word other than "settings" or "pointreciever" falls through to
		// wallpaper mode.
		String[] args = System.getProperty("start.args", "wallpaper 480x960 3 tap:60,200").trim().split("\\s+");
		if (args[0].equals("settings")) {
			settings(args);
		} else if (args[0].equals("pointreciever")) {
			pointReciever(args);
		} else {
			wallpaper(args);
		}
	}

	/** The host's part for the sounds: each raw sound's media info, its length read from its WAV header. */
	static void giveMediaInfo() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Every public static field of R.raw is taken as a sound resource id.
		for (java.lang.reflect.Field field : R.raw.class.getFields()) {
			int id = field.getInt(null);
			// Only the first 44 bytes are read, which is the canonical WAV header. This assumes
			// each raw file has the data chunk size at byte 40 and the byte rate at byte 28.
			byte[] header = new byte[44];
			try (java.io.InputStream in = context.getResources().openRawResource(id)) {
				new java.io.DataInputStream(in).readFully(header);
			}
			java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			// Length is data size times 1000 divided by byte rate, done in long to avoid overflow.
			// For example, 88200 data bytes at 44100 bytes per second gives 2000 ms.
			int millis = (int) (wav.getInt(40) * 1000L / wav.getInt(28));
			// The key is the android.resource URI built from the package name and numeric id, so
			// it only matches players opened with that same form.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
					new ShadowMediaPlayer.MediaInfo(millis, 0));
		}
	}

	private void wallpaper(String[] args) throws Exception {
		String[] size = args[1].split("x");
		int width = Integer.parseInt(size[0]), height = Integer.parseInt(size[1]);
		Host host = Host.start(width, height);
		GameState state = GameState.getInstance();
		System.out.println("loaded: regions " + state.material0TextureRegions.size() + "/"
				+ state.material1TextureRegions.size() + "/" + state.material2TextureRegions.size()
				+ ", camera " + state.cameraWidth + "x" + state.cameraHeight + ", landscape " + state.landscape);
		long started = SystemClock.uptimeMillis();
		// report runs after every host frame with time measured from here, and the explicit call
		// logs the state at 0 ms.
		host.afterFrame = () -> report(SystemClock.uptimeMillis() - started);
		report(0);
		// Events start at index 3, after the mode, the size and the run length. Each event is
		// NAME:comma-separated numbers, and an unknown name throws.
		for (int i = 3; i < args.length; i++) {
			String[] event = args[i].split(":");
			String[] v = event[1].split(",");
			switch (event[0]) {
			case "down":
				host.touch(MotionEvent.ACTION_DOWN, f(v[0]), f(v[1]));
				break;
			case "move":
				host.touch(MotionEvent.ACTION_MOVE, f(v[0]), f(v[1]));
				break;
			case "up":
				host.touch(MotionEvent.ACTION_UP, f(v[0]), f(v[1]));
				break;
			case "tap":
				host.touch(MotionEvent.ACTION_DOWN, f(v[0]), f(v[1]));
				host.touch(MotionEvent.ACTION_UP, f(v[0]), f(v[1]));
				break;
			case "stroke":
				// Keeps sending MOVE at one point until SystemClock, which Robolectric controls,
				// passes the end time, so the loop relies on that clock moving.
				for (long end = SystemClock.uptimeMillis() + (long) (f(v[2]) * 1000); SystemClock.uptimeMillis() < end;)
					host.touch(MotionEvent.ACTION_MOVE, f(v[0]), f(v[1]));
				break;
			case "accel":
				host.accelerometer(f(v[0]), f(v[1]), f(v[2]));
				break;
			case "wait":
				// A wait of 1.5 seconds becomes (int)(1500 / 33) = 45 frames.
				host.frames((int) (f(v[0]) * 1000 / FRAME_MILLIS));
				break;
			default:
				throw new IllegalArgumentException("unknown event " + args[i]);
			}
		}
		// args[2] seconds of frames run after all events, then the host is stopped.
		host.frames((int) (f(args[2]) * 1000 / FRAME_MILLIS));
		host.stop();
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	private void report(long at) {
		int state = PetController.getInstance().actionState;
		if (state != lastState) {
			System.out.printf("%6d ms  actionState %d%n", at, state);
			lastState = state;
		}
		// Polls all 30 slots every time and logs only rising edges. A sound that stops and
		// restarts between two reports is logged once.
		for (int i = 0; i < 30; i++) {
			boolean now = SoundManager.getInstance().isPlaying(i);
			if (now && !playing[i]) {
				System.out.printf("%6d ms  sound %d started%n", at, i);
			}
			playing[i] = now;
		}
	}

	private void settings(String[] args) throws Exception {
		// Sets the screen qualifiers before the activity is built, so the layout and the saved PNG
		// use that size and density.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
		Settings settings = controller.get();
		printPreferences(settings.getPreferenceScreen(), "");
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals("back")) {
				settings.onBackPressed();
				Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
				System.out.println("back: started " + started.getComponent().getShortClassName());
				continue;
			}
			// The split limit of 2 keeps any further '=' inside the value. A word without '=' is a
			// click, and a word with '=' is a choice.
			String[] keyValue = args[i].split("=", 2);
			// The preference is looked up before the action, so printOutcome can show its new
			// value or checked state.
			Preference preference = settings.findPreference(keyValue[0]);
			System.out.println("click " + args[i]);
			if (keyValue.length == 2)
				Host.choose(settings, keyValue[0], keyValue[1]);
			else
				Host.click(settings, keyValue[0]);
			printOutcome(settings, preference);
		}
		File png = new File("target/settings.png");
		png.getParentFile().mkdirs();
		View root = settings.getWindow().getDecorView();
		// Because of the class's NATIVE graphics mode, drawing the decor view into this bitmap
		// produces real pixels for the PNG.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to " + png.getAbsolutePath());
		// Pausing lets the activity save its prefs, which the next line reads. -99 marks a key
		// that is absent.
		controller.pause();
		SharedPreferences prefs = settings.getSharedPreferences(settings.getString(R.string.pref_file), Context.MODE_PRIVATE);
		System.out.println("after pause: sCurBackground " + prefs.getInt("sCurBackground", -99) + ", sCurHat "
				+ prefs.getInt("sCurHat", -99));
	}

	/**
	 * Walks the screen depth-first, indenting nested groups two spaces. Keyless items print as
	 * "-", and only list and checkbox items show a value.
	 */
	private static void printPreferences(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			String value = preference instanceof ListPreference ? " = " + ((ListPreference) preference).getValue()
					+ " (" + ((ListPreference) preference).getEntry() + ")"
					: preference instanceof CheckBoxPreference ? " = " + ((CheckBoxPreference) preference).isChecked() : "";
			System.out.println(indent + (preference.getKey() == null ? "-" : preference.getKey()) + ": "
					+ preference.getTitle() + value);
			if (preference instanceof PreferenceGroup)
				printPreferences((PreferenceGroup) preference, indent + "  ");
		}
	}

	/**
	 * Remembers the last dialog printed, so a dialog that is still latest after a later action is
	 * not printed again.
	 */
	private static Dialog lastDialog;

	private static void printOutcome(Settings settings, Preference preference) {
		if (preference instanceof ListPreference)
			System.out.println("  value " + ((ListPreference) preference).getValue());
		if (preference instanceof CheckBoxPreference)
			System.out.println("  checked " + ((CheckBoxPreference) preference).isChecked());
		// A dialog is printed once and only while it is showing. Alert dialogs print their
		// shadow's title and message, while other dialogs print their title plus any
		// android.R.id.message text.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			if (dialog instanceof android.app.AlertDialog) {
				ShadowAlertDialog shadow = Shadow.extract(dialog);
				System.out.println("  dialog: " + shadow.getTitle() + " - " + shadow.getMessage());
			} else {
				View text = dialog.findViewById(android.R.id.message);
				System.out.println("  dialog: " + ((org.robolectric.shadows.ShadowDialog) Shadow.extract(dialog)).getTitle()
						+ (text instanceof TextView ? " - " + ((TextView) text).getText() : ""));
			}
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			// Resetting the toasts keeps the same toast from being reported again after the next
			// action.
			ShadowToast.reset();
		}
	}

	private void pointReciever(String[] args) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointReciever.class);
		// Without a count argument the intent carries no "key" extra at all.
		if (args.length > 1)
			intent.putExtra("key", Integer.parseInt(args[1]));
		PointReciever activity = Robolectric.buildActivity(PointReciever.class, intent).setup().get();
		SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.pref_file),
				Context.MODE_PRIVATE);
		// A TreeMap sorts the prefs by key, so the printout is stable from run to run.
		System.out.println("prefs file " + activity.getString(R.string.pref_file) + ": " + new TreeMap<>(prefs.getAll()));
		System.out.println("finishing " + activity.isFinishing());
	}
}
