/*
 * Base class for the screen tests. Before each test, it records in played every data source given
 * to a MediaPlayer. It offers helpers that open a category, tap list rows, and build the data
 * source a raw clip resolves to, so tests can compare sources with equals.
 */
package com.garbera.tigrigna;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screen tests share: the audio that MediaPlayer was asked to play, and taps as a user
 * makes them.
 */
public abstract class Screens {
	/**
	 * One entry per data source handed to a MediaPlayer, in order. Tests index it by play count.
	 */
	protected final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void recordPlayback() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// Every clip is reported as 100 ms long with no preparation delay.
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
	}

	/** Opens a category as a user does: a tap on its row of the home screen. */
	static ActivityController<MainActivity> open(int category) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.listV_main);
		// The start intent the tap produced is caught on the home shadow and used to build
		// MainActivity. The screen is returned set up, and the caller pauses or destroys it.
		list.performItemClick(list.getChildAt(category), category, category);
		return Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	/** Taps the row at a flat position of the list, as a finger does. */
	static void tap(ExpandableListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		// Idles the main looper so anything the tap posted has run before the test checks played
		// or the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static DataSource audio(String name) {
		// Looks up the raw resource id by name and forms the android.resource URI for it. An
		// unknown name gives id 0.
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "raw", "com.garbera.tigrigna");
		return DataSource.toDataSource("android.resource://com.garbera.tigrigna/" + id);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int resourceOf(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}
}
