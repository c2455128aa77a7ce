/*
 * Applies the shared static THEME before the superclass builds the activity, so any change to
 * THEME must happen before creation.
 */
package com.zalmetia.animeseries.ui;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class FrmBase extends SherlockFragmentActivity {
	public static int THEME = R.style.Theme_Sherlock_Light_DarkActionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(THEME);
		super.onCreate(savedInstanceState);
	}
}
