package com.garbera.tigrigna;

import android.app.ExpandableListActivity;

/**
 * Base of the expandable list screens with an action bar; from API 11 on the platform action bar
 * serves.
 */
public class ActionBarExpandableListActivity extends ExpandableListActivity {
}
