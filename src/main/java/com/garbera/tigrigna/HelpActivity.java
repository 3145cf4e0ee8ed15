/*
 * Screen that only shows the help layout, on the same action-bar base as About.
 */
package com.garbera.tigrigna;

import android.os.Bundle;

/**
 * Explains the speaker icons and how the lists are used.
 */
public class HelpActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
