/*
 * Checks that PointReciever, started with an int extra under "key", writes the count to the
 * preferences file and GameState.unlockedItemCount and finishes, and that a count of 48 opens
 * locked Settings choices but not the royal ones. Host.reset first clears singletons so each test
 * starts from defaults.
 */
package com.torlarel.fairypuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unlock count that the mini-game sends, and what it unlocks in Settings. */
@RunWith(RobolectricTestRunner.class)
public class PointRecieverTest {

	/**
	 * A null count sends the intent without the extra, to cover the case where no count arrives.
	 */
	private static PointReciever receive(Integer count) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointReciever.class);
		if (count != null)
			intent.putExtra("key", count);
		return Robolectric.buildActivity(PointReciever.class, intent).setup().get();
	}

	/**
	 * Returns -1 when nothing is stored, so reading 5 proves a write happened.
	 */
	private static int storedCount() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getSharedPreferences(context.getString(R.string.pref_file), Context.MODE_PRIVATE)
				.getInt("sUnlockedItemCount", -1);
	}

	@Test
	public void storesTheCountAndKeepsItWithoutExtras() throws Exception {
		Host.reset();
		PointReciever reciever = receive(5);
		assertEquals(5, storedCount());
		assertEquals(5, GameState.getInstance().unlockedItemCount);
		assertTrue(reciever.isFinishing());

		// With no extra the stored 5 stays instead of being reset.
		reciever = receive(null);
		assertEquals(5, storedCount());
		assertTrue(reciever.isFinishing());
	}

	@Test
	public void aFullCountUnlocksSettingsButNotTheRoyalItems() throws Exception {
		Host.reset();
		receive(48);
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		ListPreference hats = (ListPreference) settings.findPreference("ilp_hats");
		assertFalse(hats.getEntries()[2].toString().contains("Play to unlock!"));
		assertEquals("Play to unlock!", hats.getEntries()[13].toString());
		Host.choose(settings, "ilp_hats", "11");
		assertEquals(11, GameState.getInstance().hatIndex);
		// The change listener rejects value 12, so Host.choose does not store it and hatIndex
		// keeps 11.
		Host.choose(settings, "ilp_hats", "12");
		assertEquals(11, GameState.getInstance().hatIndex);

		Host.click(settings, "cb_fairypuff");
		assertTrue(((CheckBoxPreference) settings.findPreference("cb_fairypuff")).isChecked());
		assertTrue(GameState.getInstance().fairyPuffEnabled);
		// Once unlocked, the green theme row uses its enabled layout, and tapping it selects
		// background 13.
		assertEquals(R.layout.pref_theme_green_enabled, settings.findPreference("pref_theme_green").getLayoutResource());
		Host.click(settings, "pref_theme_green");
		assertEquals(13, GameState.getInstance().backgroundIndex);
	}
}
