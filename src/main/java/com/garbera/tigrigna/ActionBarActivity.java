package com.garbera.tigrigna;

import android.app.Activity;

/**
 * Base of the screens with an action bar; from API 11 on the platform action bar serves.
 */
public class ActionBarActivity extends Activity {
}
