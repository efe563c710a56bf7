/*
 * Tests the settings screen against the running wallpaper, driving the real Settings activity with
 * Robolectric controllers and the shared Host helpers. Each test opens the activity through
 * open(), which also keeps the controller so a later pause can reach it. Choices go in through
 * Host.choose and Host.click. The checks then read preference values, GameState fields, the
 * scene's sprites after a host frame, dialogs and toasts, or the intents the activity started.
 * Only the first test starts the wallpaper before opening settings; most others begin with
 * Host.reset().
 */
package com.torlarel.fairypuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's jobs, through Robolectric's activity controllers, from a fresh prefs file. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Set by open() and used later by pauseSavesThePrefsTheWallpaloads to drive onPause on the
	 * same activity instance.
	 */
	private ActivityController<Settings> controller;

	/**
	 * setup() runs create, start, postCreate and resume, so the preference screen exists before
	 * the caller looks up any key.
	 */
	private Settings open() throws Exception {
		controller = Robolectric.buildActivity(Settings.class).setup();
		return controller.get();
	}

	/**
	 * Reads the named field reflectively, then returns A() of either the field itself (a negative
	 * index) or element index of the array it holds. For example, visible(scene.extraLayer,
	 * "ghost", -1) reads a single sprite, while visible(panel, "propSprites", 3) reads the fourth
	 * array slot.
	 */
	private static boolean visible(Object owner, String field, int index) throws Exception {
		Object sprites = Host.field(owner, field);
		return ((d.a.c.g.d_2) (index < 0 ? sprites : ((Object[]) sprites)[index])).A();
	}

	/**
	 * Reads the message of whichever dialog was shown last, so it must run right after the action
	 * that opened the dialog.
	 */
	private static String alertMessage() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/**
	 * Idling the main looper runs work posted by the click handler, such as starting an activity,
	 * before the caller checks getNextStartedActivity.
	 */
	private static void pressOk() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void listsAndCheckboxesChangeWhatTheSceneShows() throws Exception {
		// The wallpaper is started before settings open, so preference changes can be seen on a
		// live scene.
		Host host = Host.start(480, 960);
		Settings settings = open();
		// These values are picked so the checks below can tell them apart from the first slots.
		// Element 5 of "layers"/"elements" should read true while element 0 reads false.
		Host.choose(settings, "ilp_bg", "1");
		Host.choose(settings, "ilp_hats", "0");
		Host.choose(settings, "ilp_glasses", "0");
		Host.choose(settings, "ilp_props", "3");
		Host.choose(settings, "lp_add_bg_elements", "5");
		// Each click toggles one checkbox. The false assertions below show that this first click
		// leaves each of these six off.
		for (String key : new String[] { "cb_ghost", "cb_xmas_items", "cb_xmas_lights", "cb_rockets", "cb_fireflies", "cb_counter" })
			Host.click(settings, key);
		// Changes are checked only after one host frame has run.
		host.frames(1);

		GameScene scene = GameScene.getInstance();
		assertTrue(scene.sprites[1].A());
		assertFalse(scene.sprites[0].A());
		ScenePanel panel = scene.heroController.scenePanel;
		assertTrue(visible(panel, "hatSprites", 0));
		assertTrue(visible(panel, "glassesSprites", 0));
		assertTrue(visible(panel, "propSprites", 3));
		assertTrue(scene.floatingSprites.particles[0].sprite.A());
		assertTrue(visible(Host.field(scene, "layers"), "elements", 5));
		assertFalse(visible(Host.field(scene, "layers"), "elements", 0));
		assertFalse(visible(scene.extraLayer, "ghost", -1));
		assertFalse(visible(Host.field(scene, "layerOne"), "item", -1));
		assertFalse(visible(scene.sparkleLayer, "lights", 0));
		assertFalse(visible(Host.field(scene, "overlay"), "rockets", 0));
		assertFalse(visible(FloatingSpriteSet.floaters[0], "sprite", -1));
		assertFalse(visible(scene.score, "onesDigit", -1));

		// A second click on the same two keys turns them back on, which the two true assertions
		// after the next frame confirm.
		Host.click(settings, "cb_ghost");
		Host.click(settings, "cb_rockets");
		host.frames(1);
		assertTrue(visible(scene.extraLayer, "ghost", -1));
		assertTrue(visible(Host.field(scene, "overlay"), "rockets", 0));
	}

	@Test
	public void lockedChoicesAreRefusedWithTheUnlockDialog() throws Exception {
		// Host.reset is called instead of Host.start, and no scene is checked here.
		Host.reset();
		Settings settings = open();
		ListPreference hats = (ListPreference) settings.findPreference("ilp_hats");
		assertTrue(hats.getEntries()[2].toString().endsWith(" Play to unlock!"));
		assertFalse(hats.getEntries()[1].toString().endsWith(" Play to unlock!"));

		// A locked choice is refused. The list value and hatIndex both stay at -1, and the unlock
		// alert opens instead.
		Host.choose(settings, "ilp_hats", "1");
		assertEquals("-1", hats.getValue());
		assertEquals(-1, GameState.getInstance().hatIndex);
		assertEquals("Install and play Puff Jump Game to unlock items?", alertMessage());
		pressOk();
		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store intent's data must end with "?id=" plus the game's package name taken from
		// resources.
		assertTrue(store.getDataString().endsWith("?id=" + settings.getString(R.string.puffjump_package)));

		// a fresh install: fairy puff and roll start unticked, and the wallpaper has them off
		CheckBoxPreference puff = (CheckBoxPreference) settings.findPreference("cb_fairypuff");
		assertFalse(puff.isChecked());
		assertFalse(((CheckBoxPreference) settings.findPreference("cb_roll")).isChecked());
		assertFalse(GameState.getInstance().fairyPuffEnabled || GameState.getInstance().rollEnabled);
		Host.click(settings, "cb_fairypuff");
		assertFalse(puff.isChecked());
		assertEquals("Install and play Puff Jump Game to unlock items?", alertMessage());

		// with the game installed, the dialog offers to launch it
		String game = settings.getString(R.string.puffjump_package);
		PackageInfo info = new PackageInfo();
		info.packageName = game;
		shadowOf(settings.getPackageManager()).installPackage(info);
		ComponentName launcher = new ComponentName(game, game + ".Main");
		shadowOf(settings.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(settings.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		Host.choose(settings, "ilp_glasses", "1");
		assertEquals("Play Puff Jump Game to unlock item?", alertMessage());
		pressOk();
		// With the game resolvable, OK starts an activity in the game's own package rather than a
		// VIEW intent.
		assertEquals(game, shadowOf(settings).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void themesApplyOrAreRefusedWhileLocked() throws Exception {
		Host.reset();
		Settings settings = open();
		// A locked theme is shown through its disabled layout resource.
		assertEquals(R.layout.pref_theme_green_disabled, settings.findPreference("pref_theme_green").getLayoutResource());

		// Spring is refused with a toast, and ilp_bg keeps its default "0".
		Host.click(settings, "pref_theme_spring");
		assertEquals("Some items ar NOT unlocked to set this theme!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", ((ListPreference) settings.findPreference("ilp_bg")).getValue());

		Host.click(settings, "pref_theme_royal");
		assertEquals("Install and play My Chu - Virtual pet to unlock theme?", alertMessage());

		// Halloween is applied. It sets background 10, props 2 and ticks cb_ghost all at once.
		Host.click(settings, "pref_theme_halloween");
		assertEquals("Theme has been set!", ShadowToast.getTextOfLatestToast());
		assertEquals("10", ((ListPreference) settings.findPreference("ilp_bg")).getValue());
		assertEquals(10, GameState.getInstance().backgroundIndex);
		assertEquals(2, GameState.getInstance().propsIndex);
		assertTrue(((CheckBoxPreference) settings.findPreference("cb_ghost")).isChecked());
		// Once the theme is set, choosing another background is refused, and the value stays "10".
		Host.choose(settings, "ilp_bg", "3");
		assertEquals("10", ((ListPreference) settings.findPreference("ilp_bg")).getValue());
	}

	@Test
	public void infoDialogsCloseWithTheirButtons() throws Exception {
		Host.reset();
		Settings settings = open();
		// keys and buttons are parallel arrays. Entry i's close button belongs to entry i's
		// dialog, so the two must stay the same length and order.
		String[] keys = { "aboutapofiss", "pref_interactiion_info", "soundInfo" };
		int[] buttons = { R.id.about_exit, R.id.interact_info_exit, R.id.sound_info__exit };
		for (int i = 0; i < keys.length; i++) {
			Host.click(settings, keys[i]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(buttons[i]).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void pauseSavesThePrefsTheWallpaperLoads() throws Exception {
		Host.reset();
		Settings settings = open();
		Host.choose(settings, "ilp_bg", "1");
		Host.click(settings, "cbp_sound");
		// The checkbox click reaches GameState directly, without waiting for a pause.
		assertFalse(GameState.getInstance().soundEnabled);
		controller.pause();
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(1, context.getSharedPreferences(context.getString(R.string.pref_file), Context.MODE_PRIVATE)
				.getInt("sCurBackground", -1));

		Host.start(480, 960);
		assertEquals(1, GameState.getInstance().backgroundIndex);
		assertFalse(GameState.getInstance().soundEnabled);
		assertTrue(GameScene.getInstance().sprites[1].A());
	}

	@Test
	public void leavingOpensTheWallpaperPreview() throws Exception {
		Host.reset();
		Settings settings = open();
		// Back does not just close the screen. It starts AppRedirection and finishes Settings.
		settings.onBackPressed();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(AppRedirection.class.getName(), next.getComponent().getClassName());
		assertTrue(settings.isFinishing());

		// AppRedirection is built with the exact intent Settings started, so any extras it reads
		// come along with it.
		AppRedirection redirection = Robolectric.buildActivity(AppRedirection.class, next).setup().get();
		Intent preview = shadowOf(redirection).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		ComponentName wallpaper = preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(LiveWallpaper.class.getName(), wallpaper.getClassName());
		assertTrue(redirection.isFinishing());
		// Exactly one activity is started: after the wallpaper preview, the queue is empty.
		assertNull(shadowOf(redirection).getNextStartedActivity());
	}
}
