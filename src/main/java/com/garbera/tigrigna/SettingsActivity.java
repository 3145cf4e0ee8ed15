/*
 * Preference screen built from pref_voice. Its stored value decides which recording the phrase
 * lists play, as the settings test checks.
 */
package com.garbera.tigrigna;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Voice setting: the list screens read "voice_sex" to pick the male or female audio.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_voice);
	}
}
