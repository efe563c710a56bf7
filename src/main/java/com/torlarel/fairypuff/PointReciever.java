/*
 * Takes an unlocked-item count from the launching intent, stores it in GameState and the shared
 * preferences file, then closes at once.
 */
package com.torlarel.fairypuff;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

public class PointReciever extends Activity {

    private GameState gameState = GameState.getInstance();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_point_reciever);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Bundle.getInt returns 0 when "key" is absent; with no extras at all, the existing
            // count is saved unchanged.
            gameState.unlockedItemCount = extras.getInt("key");
        } else {
            RandomUtils.getInstance()
                    .log("error: can't get Bundle extras");
        }

        SharedPreferences prefs = getSharedPreferences(
                getString(R.string.pref_file), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sUnlockedItemCount", gameState.unlockedItemCount);
        // commit writes synchronously, so the value is saved before finish().
        editor.commit();

        RandomUtils.getInstance().log(
                "mUnlockedItemCount: " + gameState.unlockedItemCount);

        this.finish();
    }

}
