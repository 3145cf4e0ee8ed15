/*
 * Tests the voice preference and the options menu of the home and category screens. The voice test
 * picks an entry in the Settings list dialog and checks which clip the next category screen plays.
 * The menu test checks that each item starts the matching screen or intent, and that Help and
 * About show their text. It also checks that Rate keeps the screen open when no activity can take
 * its intent.
 */
package com.garbera.tigrigna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndMenuTest extends Screens {

	@Test
	public void chosenVoicePicksTheAudio() {
		// Voice entry 1 makes Greetings' first phrase play g002, and entry 0 gives g001. Each
		// round taps group 0, then its first phrase, so the phrase's clip is the second entry that
		// round adds to played.
		chooseVoice(1);
		ExpandableListView list = open(0).get().getExpandableListView();
		tap(list, 0);
		tap(list, 1);
		assertEquals(audio("g002"), played.get(1));

		chooseVoice(0);
		list = open(0).get().getExpandableListView();
		tap(list, 0);
		tap(list, 1);
		assertEquals(audio("g001"), played.get(3));
	}

	@Test
	public void menuItemsStartWhatTheyName() {
		Activity[] screens = { Robolectric.buildActivity(HomeActivity.class).setup().get(), open(1).get() };
		for (Activity screen : screens) {
			RoboMenu menu = new RoboMenu(screen);
			// Inflating into a RoboMenu exposes the search item's action view, which must be a
			// SearchView.
			screen.onCreateOptionsMenu(menu);
			assertTrue(menu.findItem(R.id.search).getActionView() instanceof SearchView);

			assertEquals("com.garbera.tigrigna.MyFavoriteListActivity", started(screen, R.id.menu_favorite).getComponent().getClassName());
			assertEquals("com.garbera.tigrigna.SettingsActivity", started(screen, R.id.menu_setting).getComponent().getClassName());
			// Share starts a chooser wrapping a plain-text ACTION_SEND whose text begins with an
			// http scheme. Rate views the app's market details entry.
			Intent share = started(screen, R.id.menu_share);
			assertEquals(Intent.ACTION_CHOOSER, share.getAction());
			Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://"));
			Intent rate = started(screen, R.id.menu_rate);
			assertEquals(Intent.ACTION_VIEW, rate.getAction());
			assertEquals("market://details?id=com.garbera.tigrigna", rate.getDataString());

			// The intents sent by Help and About build those screens, which are then searched for
			// text from their layouts.
			Activity help = Robolectric.buildActivity(HelpActivity.class, started(screen, R.id.menu_help)).setup().get();
			assertTrue(shows(help, "Spoken by a man"));
			assertTrue(shows(help, "Settings chooses a male or female voice"));
			Activity about = Robolectric.buildActivity(AboutActivity.class, started(screen, R.id.menu_about)).setup().get();
			assertTrue(shows(about, "Everyday English phrases"));
		}
		// With no app store to open its link, Rate leaves the screen as it is
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, starting an intent that no activity resolves throws. So
		// clicking Rate passes only if the screen handles that and stays open.
		for (Activity screen : screens) {
			shadowOf(screen).clickMenuItem(R.id.menu_rate);
			assertTrue(!screen.isFinishing());
		}
	}

	/** Opens Settings from the home menu and picks a voice in the list preference's dialog. */
	private void chooseVoice(int index) {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(home, R.id.menu_setting)).setup().get();
		ListView prefs = settings.getListView();
		// The voice preference is the first row, and tapping it opens its choice dialog.
		prefs.performItemClick(prefs.getChildAt(0), 0, 0);
		AlertDialog voices = ShadowAlertDialog.getLatestAlertDialog();
		voices.getListView().performItemClick(null, index, index);
		// The preference posts the dialog's dismissal to a view that Robolectric does not run
		voices.dismiss();
	}

	private static Intent started(Activity screen, int item) {
		shadowOf(screen).clickMenuItem(item);
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * True only when the first view found with the text is a TextView.
	 */
	private static boolean shows(Activity screen, String text) {
		ArrayList<android.view.View> found = new ArrayList<android.view.View>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty() && found.get(0) instanceof TextView;
	}
}
