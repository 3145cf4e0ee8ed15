/*
 * Screen that only shows the about layout, on the shared action-bar base activity.
 */
package com.garbera.tigrigna;

import android.os.Bundle;

/**
 * Shows what the app is.
 */
public class AboutActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
