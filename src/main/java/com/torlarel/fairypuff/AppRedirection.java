package com.torlarel.fairypuff;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started when Settings is left: opens the system's live-wallpaper preview for LiveWallpaper and
 * finishes.
 */
public class AppRedirection extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(this, LiveWallpaper.class));
		startActivity(intent);

		finish();
	}
}
