package com.torlarel.fairypuff;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

/**
 * A checkbox that, while locked, does not toggle and is drawn as disabled. Clicks still reach the
 * click listener, which shows the unlock dialog.
 */
public class DisabledAppearanceCheckboxPreference extends CheckBoxPreference {
	private boolean unlocked = true;

	public DisabledAppearanceCheckboxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
		notifyChanged();
	}

	@Override
	protected void onClick() {
		if (unlocked)
			super.onClick();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		int[] ids = { android.R.id.title, android.R.id.summary, android.R.id.checkbox };
		for (int id : ids) {
			View child = view.findViewById(id);
			if (child != null)
				child.setEnabled(unlocked);
		}
	}
}
