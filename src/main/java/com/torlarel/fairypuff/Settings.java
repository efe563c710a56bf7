/*
 * Runs the settings screen: it binds an XML preference hierarchy to the preferences file named by
 * R.string.pref_file, and onSharedPreferenceChanged copies each changed preference into the
 * GameState singleton. On pause it writes that state back under separate s- and m-prefixed keys
 * and then asks GameScene to update. On every resume it reads the stored unlock count, marks items
 * locked or unlocked, labels locked list entries and installs change listeners. Those listeners
 * refuse locked choices and open a dialog that points to one of two companion apps. Theme entries
 * overwrite a fixed set of GameState fields and push them into the preferences through
 * applyPetStateToPreferences, while ad banner calls follow the activity lifecycle.
 */
package com.torlarel.fairypuff;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

public class Settings extends PreferenceActivity implements OnSharedPreferenceChangeListener {

    /**
     * Singleton state that onSharedPreferenceChanged and the theme listeners write into and
     * onPause saves; it also supplies unlockedItemCount and royalUnlocked for the lock checks
     * below.
     */
    private GameState pet = GameState.getInstance();
    /**
     * Used only in onPause, where its actionState is reset to 0 after the settings have been
     * saved.
     */
    private PetController petController = PetController.getInstance();
    
    /**
     * Created in onCreate, so it is null before then; onResume, onPause, onDestroy and
     * onBackPressed forward banner and interstitial calls to it.
     */
    private AdManager lifecycle;
    
    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog. The first two lead to the
     * Puff Jump game (launch it if installed, otherwise its store page) and the last two do the
     * same for My Chu.
     */
    private static final int DIALOG_UNLOCK_ITEM_RESTART = 0x1;
    private static final int DIALOG_PUFFJUMP_INSTALL_URL = 0x2;
    private static final int DIALOG_MYCHU_PLAY_TO_UNLOCK = 0x3;
	private static final int DIALOG_MYCHU_INSTALL_URL = 0x4;

	
	// Current items selected
	private String selectedBackground;
	/**
	 * Each selected* field holds the last value its list accepted, and a refused choice is written
	 * back to it; applyPetStateToPreferences also overwrites them when a theme is set.
	 */
	private String selectedBackgroundElements;
	private String selectedHat;
	private String selectedGlasses;
	private String selectedEyes;
	private String selectedProps;
	private String selectedBody;
	private String selectedExtra;


	/**
	 * Asks the package manager for the package's info and treats NameNotFoundException as not
	 * installed; the GET_ACTIVITIES flag only widens the returned data, which is discarded.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}
    
    
    /**
     * One flag per unlockable item, indexed 0 to 47; what each index gates is fixed by the checks
     * below, for example index 2 for the fairy puff interaction and 47 for bubbles. Only
     * populateUnlockablePreferences fills it, so before the first onResume every flag is false.
     */
    boolean unlockedItems[]= new boolean[48];
    
    /**
     * Rebuilds lock state and list labels from scratch and is called on every onResume, so unlocks
     * gained while the screen was away appear on return. Each list gets a fresh entries array from
     * resources, so the " Play to unlock!" suffix is never appended twice, and each call replaces
     * the listeners set by the previous one.
     */
    private void populateUnlockablePreferences() {

	    // Reads the same file that onCreate binds the preference screen to and that onPause writes
	    // into.
	    SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_file), MODE_PRIVATE);

		// The stored count overwrites the in-memory one; with no stored value it is 0 and every
		// item stays locked.
		pet.unlockedItemCount = prefs.getInt("sUnlockedItemCount", 0);
		RandomUtils.getInstance().log("sUnlockedItemCount " + pet.unlockedItemCount);

		// Only the first unlockedItemCount items are unlocked
		for (int irem = 0; irem < unlockedItems.length; irem++) {
			// Clearing first matters because the array outlives a single resume, and a lower
			// stored count must lock items again.
			unlockedItems[irem] = false;
		}		
	    // Unlocks are sequential, so items are earned in index order rather than one by one. For
	    // example, a count of 5 marks indices 0 to 4 as unlocked and 5 onward as locked.
	    for (int irem = 0; irem < pet.unlockedItemCount; irem++) {
			unlockedItems[irem] = true;
			RandomUtils.getInstance().log("irem "+irem + " is "+  unlockedItems[irem]);
		    }
	      
		//hats
		final String[] entries = getResources().getStringArray(R.array.hat_list_names);
		// Entry positions and item indices differ: entries[2] is labelled by item 0, and the
		// listener below gates the value "1" with that same item. Entries 0 and 1 are never
		// labelled, so those hats are always free.
		if (!unlockedItems[0]) entries[2] = entries[2] + " Play to unlock!";
		if (!unlockedItems[4]) entries[3] = entries[3] + " Play to unlock!";
		if (!unlockedItems[10]) entries[4] = entries[4] + " Play to unlock!";
		if (!unlockedItems[17]) entries[5] = entries[5] + " Play to unlock!";
		if (!unlockedItems[20]) entries[6] = entries[6] + " Play to unlock!";
		if (!unlockedItems[21]) entries[7] = entries[7] + " Play to unlock!";
		if (!unlockedItems[27]) entries[8] = entries[8] + " Play to unlock!";
		if (!unlockedItems[28]) entries[9] = entries[9] + " Play to unlock!";
		if (!unlockedItems[30]) entries[10] = entries[10] + " Play to unlock!";
		if (!unlockedItems[32]) entries[11] = entries[11] + " Play to unlock!";
		if (!unlockedItems[46])	entries[12] = entries[12] + " Play to unlock!";
		// The royal entry is replaced outright rather than suffixed, and it depends on
		// pet.royalUnlocked instead of on the count.
		if (!pet.royalUnlocked)	entries[13] = "Play to unlock!";

		final ListPreference pref = (ListPreference)findPreference("ilp_hats");

		// setEntries only changes the labels shown; the entry values stay as defined in the XML,
		// and those values are what the listener compares against.
		pref.setEntries(entries);
		// Remembered so that a refused choice can be reverted to the value stored when the screen
		// resumed.
		selectedHat = pref.getValue();
		
		pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference arg0, Object arg1) {
				RandomUtils.getInstance().log("irem " + arg1.toString());
				
				//prevent changing preferences when locked
				if (
						(arg1.equals("1") && !unlockedItems[0]) ||
						(arg1.equals("2") && !unlockedItems[4]) ||
						(arg1.equals("3") && !unlockedItems[10]) ||
						(arg1.equals("4") && !unlockedItems[17]) ||
						(arg1.equals("5") && !unlockedItems[20]) ||
						(arg1.equals("6") && !unlockedItems[21]) ||
						(arg1.equals("7") && !unlockedItems[27]) ||
						(arg1.equals("8") && !unlockedItems[28]) ||
						(arg1.equals("9") && !unlockedItems[30]) ||
						(arg1.equals("10") && !unlockedItems[32]) ||
						(arg1.equals("11") && !unlockedItems[46]) ||
						(arg1.equals("12") && !pet.royalUnlocked)
				) 
				{ 
					// Returning false already stops the new value from being stored; setValue
					// writes the previous choice back, so the preference and selectedHat stay
					// equal.
					pref.setValue(String.valueOf(selectedHat)); 
					// Value "12" is gated by pet.royalUnlocked, so it gets the My Chu dialog,
					// while every other locked hat points to Puff Jump.
					if (!arg1.equals("12")) 
						showPuffJumpUnlockDialog(); 
					else 
						showMyChuUnlockDialog();
					// false tells the preference framework not to persist arg1, so
					// onSharedPreferenceChanged never sees a locked value chosen from this list.
					return false; 
				}
				else 
				{ 
					// The accepted value becomes the fallback for the next refusal, and the
					// framework then persists it, which reaches onSharedPreferenceChanged.
					selectedHat = arg1.toString();
					return true; 
				}
			}

		});
		
		
		//glasses
		final String[] entriesGlasses = getResources().getStringArray(R.array.glasses_list_names);
		// Glasses follow the hat scheme: entries[2] to [6] carry the labels for items 1, 11, 14,
		// 23 and 39, and values "1" to "5" are gated by those items in the same order.
		if (!unlockedItems[1]) entriesGlasses[2] = entriesGlasses[2] + " Play to unlock!";
		if (!unlockedItems[11]) entriesGlasses[3] = entriesGlasses[3] + " Play to unlock!";
		if (!unlockedItems[14]) entriesGlasses[4] = entriesGlasses[4] + " Play to unlock!";
		if (!unlockedItems[23]) entriesGlasses[5] = entriesGlasses[5] + " Play to unlock!";
		if (!unlockedItems[39]) entriesGlasses[6] = entriesGlasses[6] + " Play to unlock!";
		

		final ListPreference preferenceGlasses = (ListPreference)findPreference("ilp_glasses");
		preferenceGlasses.setEntries(entriesGlasses);
		selectedGlasses = preferenceGlasses.getValue();
		preferenceGlasses.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference arg0, Object arg1) {
				// Unlike the hat listener, every locked glasses choice leads to the Puff Jump
				// dialog.
				boolean ret_val = true;

				if (
						(arg1.equals("1") && !unlockedItems[1]) ||
						(arg1.equals("2") && !unlockedItems[11]) ||
						(arg1.equals("3") && !unlockedItems[14]) ||
						(arg1.equals("4") && !unlockedItems[23]) ||
						(arg1.equals("5") && !unlockedItems[39])
						) 
						{ preferenceGlasses.setValue(String.valueOf(selectedGlasses)); showPuffJumpUnlockDialog(); ret_val = false; }
				else selectedGlasses = arg1.toString();
				
				return ret_val;
			}
		});
		
		
		
		//eyes
		final String[] entriesEyes = getResources().getStringArray(R.array.eyes_list_names);
		// Eye labels start at entries[1], one position earlier than hats and glasses, and are
		// still paired with values "1" to "7".
		if (!unlockedItems[3]) entriesEyes[1] = entriesEyes[1] + " Play to unlock!";
		if (!unlockedItems[8]) entriesEyes[2] = entriesEyes[2] + " Play to unlock!";
		if (!unlockedItems[12]) entriesEyes[3] = entriesEyes[3] + " Play to unlock!";
		if (!unlockedItems[15]) entriesEyes[4] = entriesEyes[4] + " Play to unlock!";
		if (!unlockedItems[22]) entriesEyes[5] = entriesEyes[5] + " Play to unlock!";
		if (!unlockedItems[25]) entriesEyes[6] = entriesEyes[6] + " Play to unlock!";
		if (!unlockedItems[26]) entriesEyes[7] = entriesEyes[7] + " Play to unlock!";
		

		final ListPreference preferenceEyes = (ListPreference)findPreference("ilp_eyes");
		preferenceEyes.setEntries(entriesEyes);
		selectedEyes = preferenceEyes.getValue();
		preferenceEyes.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference arg0, Object arg1) {
				boolean ret_val = true;

				if (
						(arg1.equals("1") && !unlockedItems[3]) ||
						(arg1.equals("2") && !unlockedItems[8]) ||
						(arg1.equals("3") && !unlockedItems[12]) ||
						(arg1.equals("4") && !unlockedItems[15]) ||
						(arg1.equals("5") && !unlockedItems[22]) ||
						(arg1.equals("6") && !unlockedItems[25]) ||
						(arg1.equals("7") && !unlockedItems[26])
						) 
						{ preferenceEyes.setValue(String.valueOf(selectedEyes)); showPuffJumpUnlockDialog(); ret_val = false; }
				else selectedEyes = arg1.toString();
				
				return ret_val;
			}
		});

		//Backgrounds
		final String[] entriesBG = getResources().getStringArray(R.array.bg_list_names);
		// Backgrounds gate values from "3" upward, so "0" to "2" are always accepted. Values "9"
		// to "12" are also ungated, which is why the Halloween, Christmas and New Year themes
		// (backgrounds 10, 11 and 12) need no unlock check.
		if (!unlockedItems[6]) entriesBG[3] = entriesBG[3] + " Play to unlock!";
		if (!unlockedItems[9]) entriesBG[4] = entriesBG[4] + " Play to unlock!";
		if (!unlockedItems[16]) entriesBG[5] = entriesBG[5] + " Play to unlock!";
		if (!unlockedItems[19]) entriesBG[6] = entriesBG[6] + " Play to unlock!";
		if (!unlockedItems[38]) entriesBG[7] = entriesBG[7] + " Play to unlock!";
		if (!unlockedItems[40]) entriesBG[8] = entriesBG[8] + " Play to unlock!";
		if (!unlockedItems[43]) entriesBG[13] = entriesBG[13] + " Play to unlock!";
		// As with hats, the royal entry is replaced outright, and its value "14" opens the My Chu
		// dialog when refused.
		if (!pet.royalUnlocked) entriesBG[14] = "Play to unlock!";

		final ListPreference preferenceBackgrounds = (ListPreference)findPreference("ilp_bg");
		preferenceBackgrounds.setEntries(entriesBG);
		selectedBackground = preferenceBackgrounds.getValue();
		preferenceBackgrounds.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference arg0, Object arg1) {
				boolean ret_val = true;
				if (
						(arg1.equals("3") && !unlockedItems[6]) ||
						(arg1.equals("4") && !unlockedItems[9]) ||
						(arg1.equals("5") && !unlockedItems[16]) ||
						(arg1.equals("6") && !unlockedItems[19]) ||
						(arg1.equals("7") && !unlockedItems[38]) ||
						(arg1.equals("8") && !unlockedItems[40]) ||
						(arg1.equals("13") && !unlockedItems[43]) ||
						(arg1.equals("14") && !pet.royalUnlocked)
						)
				{ preferenceBackgrounds.setValue(String.valueOf(selectedBackground)); 
				if (!arg1.equals("14"))
					showPuffJumpUnlockDialog();
				else showMyChuUnlockDialog();
				ret_val = false; }
				else selectedBackground = arg1.toString();
				
				return ret_val;
			}
		});
		
		
		
		//Backgrounds elements
		final String[] entriesBGElements = getResources().getStringArray(R.array.addbgelements_names);
		// Background elements label entries 2 to 5 for values "1" to "4", so a value such as 5,
		// set by the Christmas theme, is never refused here.
		if (!unlockedItems[24]) entriesBGElements[2] = entriesBGElements[2] + " Play to unlock!";
		if (!unlockedItems[33]) entriesBGElements[3] = entriesBGElements[3] + " Play to unlock!";
		if (!unlockedItems[35]) entriesBGElements[4] = entriesBGElements[4] + " Play to unlock!";
		if (!unlockedItems[37]) entriesBGElements[5] = entriesBGElements[5] + " Play to unlock!";
		

		final ListPreference preferenceBGElements = (ListPreference)findPreference("lp_add_bg_elements");
		preferenceBGElements.setEntries(entriesBGElements);
		selectedBackgroundElements = preferenceBGElements.getValue();
		preferenceBGElements.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference arg0, Object arg1) {
				boolean ret_val = true;
				if (
						(arg1.equals("1") && !unlockedItems[24]) ||
						(arg1.equals("2") && !unlockedItems[33]) ||
						(arg1.equals("3") && !unlockedItems[35]) ||
						(arg1.equals("4") && !unlockedItems[37])
						
						)
				{ preferenceBGElements.setValue(String.valueOf(selectedBackgroundElements)); showPuffJumpUnlockDialog(); ret_val = false; }
				else selectedBackgroundElements = arg1.toString();
				
				return ret_val;
			}
		});
		

		//Props
		final String[] entriesProps = getResources().getStringArray(R.array.prpos_names);
		// Props gate value "0" by item 13 and value "1" by item 18, so entries[1] pairs with value
		// "0" here. Value "4", labelled at entries[5], depends on the royal flag.
		if (!unlockedItems[13]) entriesProps[1] = entriesProps[1] + " Play to unlock!";
		if (!unlockedItems[18]) entriesProps[2] = entriesProps[2] + " Play to unlock!";
		if (!pet.royalUnlocked) entriesProps[5] = "Play to unlock!";

		final ListPreference preferenceProps = (ListPreference)findPreference("ilp_props");
		preferenceProps.setEntries(entriesProps);
		selectedProps = preferenceProps.getValue();
		preferenceProps.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference arg0, Object arg1) {
				boolean ret_val = true;
				if (
						(arg1.equals("0") && !unlockedItems[13]) ||
						(arg1.equals("1") && !unlockedItems[18]) ||
						(arg1.equals("4") && !pet.royalUnlocked)
						)
				{ preferenceProps.setValue(String.valueOf(selectedProps)); 
				// Only the royal prop value leads to the My Chu dialog; the other two locked props
				// point to Puff Jump.
				if (!arg1.equals("4")) showPuffJumpUnlockDialog(); 
				else showMyChuUnlockDialog();
				ret_val = false; }
				else selectedProps = arg1.toString();
				
				return ret_val;
			}
		});
		
		

		//Body
		final String[] entriesBody = getResources().getStringArray(R.array.body_names);
		// Body colours gate values "1" and "2" with items 29 and 31, labelled at entries 1 and 2.
		if (!unlockedItems[29]) entriesBody[1] = entriesBody[1] + " Play to unlock!";
		if (!unlockedItems[31]) entriesBody[2] = entriesBody[2] + " Play to unlock!";

		final ListPreference preferenceBody = (ListPreference)findPreference("ilp_body");
		preferenceBody.setEntries(entriesBody);
		selectedBody = preferenceBody.getValue();
		preferenceBody.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference arg0, Object arg1) {
				boolean ret_val = true;

				if (
						(arg1.equals("1") && !unlockedItems[29]) ||
						(arg1.equals("2") && !unlockedItems[31])
						)
				{ preferenceBody.setValue(String.valueOf(selectedBody)); showPuffJumpUnlockDialog(); ret_val = false; }
				else selectedBody = arg1.toString();
				
				return ret_val;
			}
		});
		
		
		
		//Extra
		final String[] entriesExtra = getResources().getStringArray(R.array.extra_list_names);
		// Extras gate values "0" and "1" with items 41 and 44. The spring and valentine themes set
		// scarf 0 and the green theme sets scarf 1, which is why those themes also require these
		// items.
		if (!unlockedItems[41]) entriesExtra[1] = entriesExtra[1] + " Play to unlock!";
		if (!unlockedItems[44]) entriesExtra[2] = entriesExtra[2] + " Play to unlock!";

		final ListPreference preferenceExtra = (ListPreference)findPreference("lp_extra");
		preferenceExtra.setEntries(entriesExtra);
		selectedExtra = preferenceExtra.getValue();
		preferenceExtra.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference arg0, Object arg1) {

				boolean ret_val = true;
				if (
						(arg1.equals("0") && !unlockedItems[41]) ||
						(arg1.equals("1") && !unlockedItems[44])
						)
				{ preferenceExtra.setValue(String.valueOf(selectedExtra)); showPuffJumpUnlockDialog(); ret_val = false; }
				else selectedExtra = arg1.toString();
				
				return ret_val;
			}
		});
		
		
		
		//checkbox preferences
		final DisabledAppearanceCheckboxPreference puffInteraction = (DisabledAppearanceCheckboxPreference) findPreference("cb_fairypuff");
		// setUnlocked hands the flag to the custom checkbox. The click listener runs in addition
		// to the preference's own click handling and only adds the Puff Jump prompt while item 2
		// is locked.
		puffInteraction.setUnlocked(unlockedItems[2]);
		
        puffInteraction.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                        if (!unlockedItems[2]) showPuffJumpUnlockDialog();
                        return true;
                }
        });        
		
        final DisabledAppearanceCheckboxPreference rollInteraction = (DisabledAppearanceCheckboxPreference) findPreference("cb_roll");
        // Same pattern for the roll interaction, gated by item 5.
        rollInteraction.setUnlocked(unlockedItems[5]);
		
        rollInteraction.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                        if (!unlockedItems[5]) showPuffJumpUnlockDialog();
                        return true;
                }
        });        
        
        final DisabledAppearanceCheckboxPreference eyelashes = (DisabledAppearanceCheckboxPreference) findPreference("cb_eyelashes");
        // Eyelashes are gated by item 7; themes never change this box, since
        // applyPetStateToPreferences leaves it alone.
        eyelashes.setUnlocked(unlockedItems[7]);
		
        eyelashes.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                        if (!unlockedItems[7]) showPuffJumpUnlockDialog();
                        return true;
                }
        });        

        final DisabledAppearanceCheckboxPreference heartCandies = (DisabledAppearanceCheckboxPreference) findPreference("cb_heartcandies");
        // Heart candies are gated by item 42, one of the items the valentine theme also requires,
        // because that theme turns them on.
        heartCandies.setUnlocked(unlockedItems[42]);
		
        heartCandies.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                        if (!unlockedItems[42]) showPuffJumpUnlockDialog();
                        return true;
                }
        });  

        final DisabledAppearanceCheckboxPreference bubbles = (DisabledAppearanceCheckboxPreference) findPreference("cb_bubbles");
        // Bubbles are gated by item 47, the last index, so only a count of 48 unlocks them; the
        // spring theme turns them on and checks the same item.
        bubbles.setUnlocked(unlockedItems[47]);
		
        bubbles.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                        if (!unlockedItems[47]) showPuffJumpUnlockDialog();
                        return true;
                }
        });          
	}
    
    /**
     * Chooses an enabled or a disabled layout for each gated theme entry, using the same
     * conditions its click listener in onCreate tests, so the two places must change together.
     * Called from onResume after the flags are refreshed; the Halloween, Christmas, New Year and
     * default entries keep their layout from the XML.
     */
    private void updateThemePreviews()
    {
		// Green needs items 43 to 46. A count of 47 unlocks indices 0 to 46 and enables it, while
		// a count of 46 leaves item 46 locked and the disabled layout is used.
		if (
				(unlockedItems[43] && unlockedItems[44] && unlockedItems[45]   && unlockedItems[46] ))
			findPreference("pref_theme_green").setLayoutResource(R.layout.pref_theme_green_enabled);					
		else findPreference("pref_theme_green").setLayoutResource(R.layout.pref_theme_green_disabled);
		
		// Valentine needs items 19, 24, 41 and 42; because unlocks are sequential, this amounts to
		// a count of at least 43.
		if (
			unlockedItems[19] &&
			unlockedItems[24] &&
			unlockedItems[41] &&
			unlockedItems[42]
				)
		findPreference("pref_theme_valentine").setLayoutResource(R.layout.pref_theme_valentine_enabled);
		else
			findPreference("pref_theme_valentine").setLayoutResource(R.layout.pref_theme_valentine_disabled);

		// Spring needs item 47, the last index, so only a count of 48 enables it.
		if (
			unlockedItems[16] &&
			unlockedItems[22] &&
			unlockedItems[41] &&
			unlockedItems[47]
				)
		findPreference("pref_theme_spring").setLayoutResource(R.layout.pref_theme_spring_enabled);
		else
			findPreference("pref_theme_spring").setLayoutResource(R.layout.pref_theme_spring_disabled);
		
		
		
		// Royal ignores the count and follows the same flag that gates hat 12, background 14 and
		// prop 4.
		if (
			pet.royalUnlocked	
				)
			findPreference("pref_theme_royal").setLayoutResource(R.layout.pref_theme_royal_enabled);
			else
				findPreference("pref_theme_royal").setLayoutResource(R.layout.pref_theme_royal_disabled);
	  
    }
    
    
    
    /**
     * Opens the store page of the puffjump app
     */
    private final class OpenPuffJumpStoreListener implements DialogInterface.OnClickListener
    {
            public void onClick(DialogInterface dialog, int which)
            {
                    // Builds the store page URL from the package name resource and passes it to
                    // whichever app handles ACTION_VIEW for it.
                    String url = "https://play.google.com/store/apps/details?id=" + getString(R.string.puffjump_package);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
            }
    }
    
    
    /**
     * Same as OpenPuffJumpStoreListener, for the My Chu package.
     */
    private final class OpenMyChuStoreListener implements DialogInterface.OnClickListener
    {
            public void onClick(DialogInterface dialog, int which)
            {
                    String url = "https://play.google.com/store/apps/details?id=" + getString(R.string.mychuvirtualpet_package);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
            }
    }
    
    /**
     * Used as the Cancel button of all four dialogs built in onCreateDialog.
     */
    private final class DismissDialogListener implements DialogInterface.OnClickListener
    {
            public void onClick(DialogInterface dialog, int which)
            {
                    dialog.dismiss();
            }
    }
    
    /**
     * Attached only to the dialog shown after isPackageInstalled found Puff Jump; it starts the
     * launch intent that the package manager reports for that package.
     */
    private final class LaunchPuffJumpListener implements DialogInterface.OnClickListener
    {
            public void onClick(DialogInterface dialog, int which)
            {
                    String appPackageName = getString(R.string.puffjump_package);
    
                    Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage(appPackageName);
                        startActivity(LaunchIntent);
            }
    }

    /**
     * My Chu counterpart of LaunchPuffJumpListener, attached only to the dialog shown after My Chu
     * was found installed.
     */
    private final class LaunchMyChuListener implements DialogInterface.OnClickListener
    {
            public void onClick(DialogInterface dialog, int which)
            {
                    String appPackageName = getString(R.string.mychuvirtualpet_package);
    
                    Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage(appPackageName);
                        startActivity(LaunchIntent);
            }
    }
    /**
     * Show dialog box to puffjump game
     */
    private void showPuffJumpUnlockDialog() {
    	    	
    	// The install check runs on every prompt, so installing the game while this screen is open
    	// changes which dialog comes up next.
    	if (isPackageInstalled(getString(R.string.puffjump_package), getBaseContext()))
    	{
    		showDialog(DIALOG_UNLOCK_ITEM_RESTART);
    	}
    	else
    	{
    		showDialog(DIALOG_PUFFJUMP_INSTALL_URL);
    	}
    	
    }

    /**
     * Show dialog box to my chu game
     */
    private void showMyChuUnlockDialog() {
    	    	
    	// Used for the royal hat, background and prop values and for the locked royal theme.
    	if (isPackageInstalled(getString(R.string.mychuvirtualpet_package), getBaseContext()))
    	{
    		showDialog(DIALOG_MYCHU_PLAY_TO_UNLOCK);
    	}
    	else
    	{
    		showDialog(DIALOG_MYCHU_INSTALL_URL);
    	}
    	
    }
    
        /**
         * Starts AppRedirection and shows an interstitial before the default back handling
         * finishes this activity.
         */
        @Override
        public void onBackPressed()
        {
        	startActivity(new Intent(this, AppRedirection.class));
            
            lifecycle.showInterstitialSafely();
            
            super.onBackPressed();
        }
        
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme has to be set before super.onCreate so that the window and preference views
		// are built with it.
		setTheme(android.R.style.Theme_Black);

		super.onCreate(savedInstanceState);

		//Set the name of the preferences file
        getPreferenceManager().setSharedPreferencesName(getString(R.string.pref_file));

        //Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.wallpaper_settings);

        // PreferenceActivity needs this layout to contain a ListView with id android.R.id.list,
        // which is where the preferences added above are shown.
        setContentView(R.layout.main);


		// Registered after the file name is set, so this listener hears changes to pref_file;
		// onDestroy removes it.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Built before onResume runs, since onResume calls resumeBanner on it right away.
        lifecycle = new AdManager(this);

		// Records versionCode as the current app version; onPause persists it under
		// sCurAppVersion.
		GameState.getInstance().appVersion = GameState.getInstance().versionCode;
		
		Preference about = (Preference)findPreference("aboutapofiss");
		
		about.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference arg0) {
					
				// Each click builds a new Dialog. The FILL_PARENT width is applied through the
				// window attributes after setContentView, and the layout's button only dismisses
				// the dialog.
				final Dialog dialog = new Dialog(Settings.this);
				dialog.setContentView(R.layout.layout_about);
				dialog.setTitle("About");
	 
				dialog.setCancelable(true);
				
				LayoutParams params = dialog.getWindow().getAttributes(); 
				params.width = LayoutParams.FILL_PARENT; 
				dialog.getWindow().setAttributes(params);
		 
				Button btnOK = (Button)dialog.findViewById(R.id.about_exit);
				btnOK.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
					});
		 
				dialog.show();		
			
				return true;
		}});	
		
		
		
		// Same dialog pattern for the interaction help; the key must match the XML hierarchy
		// exactly, spelling included.
		Preference interaction_info = (Preference)findPreference("pref_interactiion_info");
		
		interaction_info.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference arg0) {
					
				final Dialog dialog = new Dialog(Settings.this);
				dialog.setContentView(R.layout.layout_interact_info);
				dialog.setTitle("Info about how to interact");
	 
				dialog.setCancelable(true);
				
				LayoutParams lp = dialog.getWindow().getAttributes(); 
				lp.width = LayoutParams.FILL_PARENT; 
				dialog.getWindow().setAttributes(lp);
		 
				Button btn2 = (Button)dialog.findViewById(R.id.interact_info_exit);
				btn2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
					});
		 
				dialog.show();		
			
				return true;
		}});	
		
		
    
		
		// Same dialog pattern again, this time for the sound volume note.
		Preference sound_info = (Preference)findPreference("soundInfo");
		
		sound_info.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference arg0) {
					
				final Dialog dialog = new Dialog(Settings.this);
				dialog.setContentView(R.layout.layout_sound_volume_info);
				dialog.setTitle("Sound volume");
	 
				dialog.setCancelable(true);
				
				LayoutParams lp = dialog.getWindow().getAttributes(); 
				lp.width = LayoutParams.FILL_PARENT; 
				dialog.getWindow().setAttributes(lp);
		 
				Button btn2 = (Button)dialog.findViewById(R.id.sound_info__exit);
				btn2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
					});
		 
				dialog.show();		
			
				return true;
		}});	
		
		
		
	
		
		Preference themeRoyal = (Preference)findPreference("pref_theme_royal");
		
		// Gated by pet.royalUnlocked; when locked, a click opens the My Chu dialog instead of the
		// toast used by the other gated themes.
		themeRoyal.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference arg0) {
					if (pet.royalUnlocked) {
						pet.bubbles = false;
						pet.eyesIndex = pet.defaultEyes;
						// Hat 12, background 14 and prop 4 are the values the list listeners
						// reserve for the royal flag. Writing them through
						// applyPetStateToPreferences bypasses those listeners, so the flag check
						// above is what guards them.
						pet.hatIndex = 12;
						pet.backgroundIndex = 14;
						pet.propsIndex = 4;
						pet.ghost = false;
						pet.fireflies = true;
						pet.bgElements = pet.defaultBgElements;
						pet.xmasItems = false;
						pet.xmasLights = false;
						pet.rockets = false;
						pet.scarfIndex = -1;
						pet.heartCandies = false;
						applyPetStateToPreferences();
					}
					else {showMyChuUnlockDialog();}
				
						return true;
		}});	
		
		
		Preference themeSpring = (Preference)findPreference("pref_theme_spring");
		
		themeSpring.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference arg0) {
				// Same item set as the spring preview in updateThemePreviews.
				if (
						unlockedItems[16] &&
						unlockedItems[22] &&
						unlockedItems[41] &&
						unlockedItems[47]
							) {
					pet.bubbles = true;
					pet.eyesIndex = pet.springEyes;
					pet.hatIndex = -1;
					// Background 5 is gated by item 16, scarf 0 (set below) by item 41 and bubbles
					// by item 47, which is why those items are in the check; item 22 also gates an
					// eye value.
					pet.backgroundIndex = 5;
					pet.propsIndex = -1;
					pet.ghost = false;
					pet.fireflies = true;
					pet.bgElements = pet.defaultBgElements;
					pet.xmasItems = false;
					pet.xmasLights = false;
					pet.rockets = false;
					pet.scarfIndex = 0;
					pet.heartCandies = false;
					applyPetStateToPreferences();
				}
				else {
					Toast.makeText(getApplicationContext(), "Some items ar NOT unlocked to set this theme!", Toast.LENGTH_LONG).show();

				}
						return true;
		}});

		Preference themeHalloween = (Preference)findPreference("pref_theme_halloween");
		
		// No unlock check is needed: background 10 and prop 2 are values that no listener gates.
		themeHalloween.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference arg0) {

						pet.bubbles = false;
						pet.eyesIndex = pet.defaultEyes;
						pet.hatIndex = -1;
						pet.backgroundIndex = 10;
						pet.propsIndex = 2;
						pet.ghost = true;
						pet.fireflies = true;
						pet.bgElements = pet.defaultBgElements;
						pet.xmasItems = false;
						pet.xmasLights = false;
						pet.rockets = false;
						pet.scarfIndex = -1;
						pet.heartCandies = false;
						applyPetStateToPreferences();
						return true;
		}});
		
		Preference themeChristmas = (Preference)findPreference("pref_theme_xmas");
		themeChristmas.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			// No check is needed here either: background 11, prop 3 and background elements 5 are
			// all outside the gated values.
			public boolean onPreferenceClick(Preference arg0) {

						pet.bubbles = false;
						pet.eyesIndex = pet.defaultEyes;
						pet.hatIndex = -1;
						pet.backgroundIndex = 11;
						pet.propsIndex = 3;
						pet.ghost = false;
						pet.fireflies = false;
						pet.bgElements = 5;
						pet.xmasItems = true;
						pet.xmasLights = true;
						pet.rockets = false;
						pet.scarfIndex = -1;
						pet.heartCandies = false;
						applyPetStateToPreferences();
						return true;
		}});
		
		Preference themeNewYear = (Preference)findPreference("pref_theme_newyear");
		themeNewYear.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			// Differs from the Christmas theme only in background 12 and in turning rockets on
			// instead of the Christmas items and lights; all of its values are ungated.
			public boolean onPreferenceClick(Preference arg0) {

						pet.bubbles = false;
						pet.eyesIndex = pet.defaultEyes;
						pet.hatIndex = -1;
						pet.backgroundIndex = 12;
						pet.propsIndex = 3;
						pet.ghost = false;
						pet.fireflies = false;
						pet.bgElements = 5;
						pet.xmasItems = false;
						pet.xmasLights = false;
						pet.rockets = true;
						pet.scarfIndex = -1;
						pet.heartCandies = false;
						applyPetStateToPreferences();
						return true;
		}});
		
		Preference themeValentine = (Preference)findPreference("pref_theme_valentine");
		
		themeValentine.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference arg0) {
					
				// Background 6 needs item 19, scarf 0 needs item 41 and heart candies need item
				// 42; item 24 gates background element value "1".
				if (
						unlockedItems[19] &&
						unlockedItems[24] &&
						unlockedItems[41] &&
						unlockedItems[42]
						) {
					pet.bubbles = false;
					pet.eyesIndex = pet.defaultEyes;
					pet.hatIndex = -1;
					pet.backgroundIndex = 6;
					pet.propsIndex = -1;
					pet.ghost = false;
					pet.fireflies = true;
					pet.bgElements = pet.valentineBgElements;
					pet.xmasItems = false;
					pet.xmasLights = false;
					pet.rockets = false;
					pet.scarfIndex = 0;
					pet.heartCandies = true;
					applyPetStateToPreferences();
				}
				else {
					Toast.makeText(getApplicationContext(), "Some items ar NOT unlocked to set this theme!", Toast.LENGTH_LONG).show();

				}
						return true;
		}});
		
		
		Preference themeGreen = (Preference)findPreference("pref_theme_green");
		themeGreen.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference arg0) {
					
				// Hat 11 needs item 46, background 13 needs item 43 and scarf 1 needs item 44.
				// Item 45 is also required, although no list or checkbox here gates it.
				if (
						(unlockedItems[43] && unlockedItems[44] && unlockedItems[45]   && unlockedItems[46] ))
				{
						pet.bubbles = false;
						pet.eyesIndex = pet.defaultEyes;
						pet.hatIndex = 11;
						pet.backgroundIndex = 13;
						pet.propsIndex = -1;
						pet.ghost = false;
						pet.fireflies = true;
						pet.bgElements = pet.defaultBgElements;
						pet.xmasItems = false;
						pet.xmasLights = false;
						pet.rockets = false;
						pet.scarfIndex = 1;
						pet.heartCandies = false;
						applyPetStateToPreferences();
					}
				else {
					Toast.makeText(getApplicationContext(), "Some items ar NOT unlocked to set this theme!", Toast.LENGTH_LONG).show();

				}
						return true;
		}});

		Preference themeDefault = (Preference)findPreference("pref_themedefault");
		themeDefault.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			// Everything is ungated. Unlike the other themes, this one sets background elements to
			// -1 rather than to pet.defaultBgElements.
			public boolean onPreferenceClick(Preference arg0) {

						pet.bubbles = false;
						pet.eyesIndex = pet.defaultEyes;
						pet.hatIndex = -1;
						pet.backgroundIndex = 0;
						pet.propsIndex = -1;
						pet.ghost = false;
						pet.fireflies = true;
						pet.bgElements = -1;
						pet.xmasItems = false;
						pet.xmasLights = false;
						pet.rockets = false;
						pet.scarfIndex = -1;
						pet.heartCandies = false;
						applyPetStateToPreferences();
						return true;
		}});

    }
    
    
    /**
     * setValue and setChecked persist to the preference file, so any value that differs reaches
     * onSharedPreferenceChanged, which copies it back into pet. They do not go through the
     * OnPreferenceChangeListener, so the lock checks in populateUnlockablePreferences are skipped
     * here and each theme has to check its unlocks before calling this. Glasses, body and
     * eyelashes are left as they are. The selected* fallbacks take the new values, so a refused
     * choice afterwards puts the theme's value back.
     */
    private void applyPetStateToPreferences()
    {
    	((ListPreference)findPreference("ilp_eyes")).setValue(selectedEyes = Integer.toString(pet.eyesIndex));
    	((ListPreference)findPreference("ilp_hats")).setValue(selectedHat = Integer.toString(pet.hatIndex));
    	((ListPreference)findPreference("ilp_bg")).setValue(selectedBackground = Integer.toString(pet.backgroundIndex));
    	((ListPreference)findPreference("ilp_props")).setValue(selectedProps = Integer.toString(pet.propsIndex));
    	((ListPreference)findPreference("lp_add_bg_elements")).setValue(selectedBackgroundElements = Integer.toString(pet.bgElements));
    	((ListPreference)findPreference("lp_extra")).setValue(selectedExtra = Integer.toString(pet.scarfIndex));

    	((CheckBoxPreference)findPreference("cb_bubbles")).setChecked(pet.bubbles);
    	((CheckBoxPreference)findPreference("cb_ghost")).setChecked(pet.ghost);
    	((CheckBoxPreference)findPreference("cb_fireflies")).setChecked(pet.fireflies);
    	((CheckBoxPreference)findPreference("cb_xmas_items")).setChecked(pet.xmasItems);
    	((CheckBoxPreference)findPreference("cb_xmas_lights")).setChecked(pet.xmasLights);
    	((CheckBoxPreference)findPreference("cb_rockets")).setChecked(pet.rockets);
    	((CheckBoxPreference)findPreference("cb_heartcandies")).setChecked(pet.heartCandies);

    	// The toast is shown even when every value already matched, because nothing here compares
    	// the old and new values.
    	Toast.makeText(getApplicationContext(), "Theme has been set!", Toast.LENGTH_LONG).show();
    }
    
    @Override
    protected boolean isValidFragment(String fragmentName) {
      // Returning false refuses any fragment class named in a launching intent, so this screen
      // shows only the preferences added in onCreate.
      return false;
    }
  
	/**
	 * Builds and shows the alert itself, then returns the base result, which Activity leaves null.
	 * So showDialog keeps no managed dialog, and every prompt comes back here to build a fresh
	 * one.
	 */
	@Override
    protected Dialog onCreateDialog(int id) 
	{
             switch (id)
             {
                // Puff Jump is installed, so OK launches it.
                case DIALOG_UNLOCK_ITEM_RESTART:
	                AlertDialog.Builder builder = new AlertDialog.Builder(this);
	                builder.setTitle("Mini Game");
	                builder.setMessage("Play Puff Jump Game to unlock item?");
	                builder.setCancelable(true);
	                builder.setPositiveButton("OK", new LaunchPuffJumpListener());
	                builder.setNegativeButton("Cancel", new DismissDialogListener());
	                AlertDialog alert = builder.create();
	                alert.show();

                break;

                // Puff Jump is missing, so OK opens its store page.
                case DIALOG_PUFFJUMP_INSTALL_URL:
                	 builder = new AlertDialog.Builder(this);
	                 builder.setTitle("Mini Game");
	                 builder.setMessage("Install and play Puff Jump Game to unlock items?");
	                 builder.setCancelable(true);
	                 builder.setPositiveButton("OK", new OpenPuffJumpStoreListener());
	                 builder.setNegativeButton("Cancel", new DismissDialogListener());
	                 alert = builder.create();
	                 alert.show();
                break;
                
                // My Chu is installed, so OK launches it.
                case DIALOG_MYCHU_PLAY_TO_UNLOCK:
               	 builder = new AlertDialog.Builder(this);
                builder.setTitle("My Chu - Virtual pet");
                builder.setMessage("Reach level 5 in game My Chu - Virtual pet to unlock theme?");
                builder.setCancelable(true);
                builder.setPositiveButton("OK", new LaunchMyChuListener());
                builder.setNegativeButton("Cancel", new DismissDialogListener());
                       alert = builder.create();
               alert.show();
           break;
                // My Chu is missing, so OK opens its store page.
                case DIALOG_MYCHU_INSTALL_URL:
                    builder = new AlertDialog.Builder(this);
	                builder.setTitle("My Chu - Virtual pet");
	                builder.setMessage("Install and play My Chu - Virtual pet to unlock theme?");
	                builder.setCancelable(true);
	                builder.setPositiveButton("OK", new OpenMyChuStoreListener());
	                builder.setNegativeButton("Cancel", new DismissDialogListener());
	                alert = builder.create();
	                alert.show();
           break;
             }
             
               
             return super.onCreateDialog(id);
    }

	@Override
    protected void onDestroy() {
	    // Releases the banner and removes the listener added in onCreate, so later changes to the
	    // file no longer write into GameState through this activity.
	    lifecycle.destroyBanner();

		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);    
		
		super.onDestroy();
	}
	
	/**
	 * Saves GameState on every pause. The s- and m-prefixed keys differ from the preference keys,
	 * so onSharedPreferenceChanged ignores these writes. commit writes synchronously, so the file
	 * is on disk before GameScene is asked to update.
	 */
	@Override
	protected void onPause() {

		lifecycle.pauseBanner();

    	super.onPause();		

		SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_file), MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// These values reach GameState from the cbp_sound and cb_touch preferences; GameState is
		// the only link between the two key sets in this class.
		editor.putBoolean("sTouch", pet.inputEnabled);
		editor.putBoolean("sSound", pet.soundEnabled);

		editor.putInt("sSleepingMode", pet.sleepingMode);
		editor.putInt("sAwakeTime", GameState.getInstance().awakeTime);

		editor.putInt("sCurAppVersion", pet.appVersion);

	    editor.putInt("sCurBackground", pet.backgroundIndex);
	    editor.putInt("sCurHat", pet.hatIndex);
	    editor.putInt("sCurGlasses", pet.glassesIndex);
	    editor.putInt("sCurPupil", pet.eyesIndex);
	    editor.putBoolean("sEyeLashes", pet.eyelashes);
	    editor.putInt("sCurProp", pet.propsIndex);
	    
	    // Keys are stored exactly as spelled here, so any reader of this file must use the same
	    // strings.
	    editor.putInt("sAddBackgrounElements", pet.bgElements);
	    editor.putInt("sBodyColor", pet.bodyIndex);
	    editor.putBoolean("sIdleActions", pet.ambientOn);
	    editor.putBoolean("mHeartCandies", pet.heartCandies);
	    editor.putInt("mCurScarf", pet.scarfIndex);

		editor.putBoolean("sPet", pet.petEnabled);
		editor.putBoolean("sShake", pet.shakeEnabled);
		editor.putBoolean("sJump", pet.jumpEnabled);
		editor.putBoolean("sFairyPuff", pet.fairyPuffEnabled);

		editor.putBoolean("sSad", pet.sadEnabled);
		editor.putBoolean("sWonder", pet.wonderEnabled);
		editor.putBoolean("sPop", pet.popEnabled);
		editor.putBoolean("sRoll", pet.rollEnabled);

		editor.putBoolean("sTalk", pet.talkEnabled);
		editor.putBoolean("mFireflies", pet.fireflies);
		editor.putBoolean("mGhost", pet.ghost);

		editor.putBoolean("mCounter", pet.counterEnabled);
		editor.putBoolean("mChristmasItems", pet.xmasItems);
		editor.putBoolean("mChristmasLights", pet.xmasLights);
		editor.putBoolean("mRockets", pet.rockets);
		editor.putBoolean("mBubbles", pet.bubbles);
		
		// Stored as a float, whereas the lp_screen_size_ratio preference it comes from is a
		// string.
		editor.putFloat("mScreenRatio", pet.screenRatio);
	    
	    editor.commit();
		GameScene.getInstance().update();    
    	
        //reset action state
    	petController.actionState = 0;
	}

	@Override
	public void onResume() {

		super.onResume();
		RandomUtils.getInstance().log("Settings-onResume");

		// Must run before updateThemePreviews, which reads unlockedItems as refreshed here.
		populateUnlockablePreferences();
		updateThemePreviews();
	    
		lifecycle.resumeBanner();
	}

	/**
	 * Copies the one changed key into GameState; other keys, including those written in onPause,
	 * fall through every check. List preferences store strings, so numeric values are parsed:
	 * choosing hat value "3" stores "3" under ilp_hats and sets pet.hatIndex to 3. The defaults
	 * apply only when the key is absent.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {
        if (key.equals("cbp_sound")) {
		pet.soundEnabled =	sharedPreferences.getBoolean("cbp_sound", true);
        }
        
        if (key.equals("cb_touch")) {
		pet.inputEnabled =	sharedPreferences.getBoolean("cb_touch", true);
        }
        
        if (key.equals("lp_sleepmode")) {
			// The sleep mode and awake time lists store numbers as strings, with "1" and "10" used
			// when the key is absent.
			pet.sleepingMode = Integer.parseInt(sharedPreferences.getString("lp_sleepmode", "1"));
            }
        
        if (key.equals("lp_awaketime")) {
			pet.awakeTime =	Integer.parseInt(sharedPreferences.getString("lp_awaketime", "10"));
            }
        
	    // Also reached when a theme calls setValue with a different background, which keeps
	    // GameState and the list in step.
	    if (key.equals("ilp_bg")) {
		    pet.backgroundIndex = Integer.parseInt(sharedPreferences.getString("ilp_bg", "0"));
	    }
        
	    if (key.equals("ilp_hats")) {
			pet.hatIndex = Integer.parseInt(sharedPreferences.getString("ilp_hats", "-1"));
	    }
	    
	    if (key.equals("ilp_glasses")) {
			pet.glassesIndex = Integer.parseInt(sharedPreferences.getString("ilp_glasses", "-1"));
	    }
	    
	    if (key.equals("ilp_eyes")) {
			pet.eyesIndex = Integer.parseInt(sharedPreferences.getString("ilp_eyes", "0"));
            }
	    
	    if (key.equals("cb_fireflies")) {
			pet.fireflies =	sharedPreferences.getBoolean("cb_fireflies", true);
	    }
	    
	    
	    if (key.equals("cb_eyelashes")) {
			pet.eyelashes =	sharedPreferences.getBoolean("cb_eyelashes", false);
	    }
	    
	    if (key.equals("ilp_props")) {
			pet.propsIndex = Integer.parseInt(sharedPreferences.getString("ilp_props", "-1"));
            }
	    
	    if (key.equals("lp_add_bg_elements")) {
			pet.bgElements = Integer.parseInt(sharedPreferences.getString("lp_add_bg_elements", "0"));
	    }
	    
	    if (key.equals("ilp_body")) {
			pet.bodyIndex = Integer.parseInt(sharedPreferences.getString("ilp_body", "0"));
	    }
	    
	    if (key.equals("cb_idle_actions")) {
			pet.ambientOn =	sharedPreferences.getBoolean("cb_idle_actions", true);
	    }
	    
	    // Theme clicks reach this branch too, through setChecked in applyPetStateToPreferences.
	    if (key.equals("cb_heartcandies")) {
			pet.heartCandies =	sharedPreferences.getBoolean("cb_heartcandies", false);
	    }
	    if (key.equals("lp_extra")) {
			pet.scarfIndex = Integer.parseInt(sharedPreferences.getString("lp_extra", "-1"));
	    }

		if (key.equals("cb_pet")) {
			pet.petEnabled =	sharedPreferences.getBoolean("cb_pet", true);
		}

		if (key.equals("cb_shake")) {
			pet.shakeEnabled =	sharedPreferences.getBoolean("cb_shake", true);
		}

		if (key.equals("cb_jump")) {
			pet.jumpEnabled =	sharedPreferences.getBoolean("cb_jump", true);
		}

		if (key.equals("cb_fairypuff")) {
			pet.fairyPuffEnabled =	sharedPreferences.getBoolean("cb_fairypuff", true);
		}

		if (key.equals("cb_sad")) {
			pet.sadEnabled =	sharedPreferences.getBoolean("cb_sad", true);
		}

		if (key.equals("cb_wonder")) {
			pet.wonderEnabled =	sharedPreferences.getBoolean("cb_wonder", true);
		}

		if (key.equals("cb_pop")) {
			pet.popEnabled =	sharedPreferences.getBoolean("cb_pop", true);
		}

		if (key.equals("cb_roll")) {
			pet.rollEnabled =	sharedPreferences.getBoolean("cb_roll", true);
		}

		if (key.equals("cb_talk")) {
			pet.talkEnabled =	sharedPreferences.getBoolean("cb_talk", true);
		}

		if (key.equals("cb_ghost")) {
			pet.ghost =	sharedPreferences.getBoolean("cb_ghost", true);
		}

		if (key.equals("cb_counter")) {
			pet.counterEnabled =	sharedPreferences.getBoolean("cb_counter", true);
		}

		if (key.equals("cb_xmas_items")) {
			pet.xmasItems =	sharedPreferences.getBoolean("cb_xmas_items", true);
		}

		if (key.equals("cb_xmas_lights")) {
			pet.xmasLights =	sharedPreferences.getBoolean("cb_xmas_lights", true);
		}

		if (key.equals("cb_rockets")) {
			pet.rockets =	sharedPreferences.getBoolean("cb_rockets", true);
		}

		if (key.equals("cb_bubbles")) {
			pet.bubbles =	sharedPreferences.getBoolean("cb_bubbles", true);
		}

		if (key.equals("lp_screen_size_ratio")) {
			// The default "1f" parses to 1.0, because Float.parseFloat accepts a trailing f.
			pet.screenRatio =	Float.parseFloat(sharedPreferences.getString("lp_screen_size_ratio", "1f"));
		}

	}
}
