/*
 * Robolectric tests of the category phrase screen: groups and phrase rows, the clip each tap
 * plays, the Tigrigna font, hearts kept per category, Up on the three list screens, and the shared
 * MyMedia instance. Category screens are opened through the home list by Screens.open, so they get
 * the intent the app sends.
 */
package com.garbera.tigrigna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Screens {

	@Test
	public void showsPhrasesAndPlaysThem() {
		// Category 0 has two groups. With none expanded, the list count equals the group count,
		// and each heart starts off.
		MainActivity main = open(0).get();
		assertEquals("Greeting and Farewell", main.getTitle().toString());
		ExpandableListView list = main.getExpandableListView();
		assertEquals(2, list.getCount());
		assertEquals("Greetings", text(list.getChildAt(0), R.id.text1));
		assertEquals(R.drawable.favoff, resourceOf((ImageView) list.getChildAt(0).findViewById(R.id.imageView1)));

		// Expanding group 0 plays its first phrase at once. The next row is that phrase, Hello,
		// with its Tigrigna text in text22 set in the cached NYALA.TTF face and a male icon.
		tap(list, 0);
		assertEquals(audio("g001"), played.get(0));
		View hello = list.getChildAt(1);
		assertEquals("Hello", text(hello, R.id.text1));
		TextView tigrigna = (TextView) hello.findViewById(R.id.text22);
		assertEquals("ሰላም", tigrigna.getText().toString());
		assertSame(TypeFaces.get(main, "fonts/NYALA.TTF"), tigrigna.getTypeface());
		assertEquals(R.drawable.ic_list_male, resourceOf((ImageView) hello.findViewById(R.id.icon)));

		// Expanding the second group plays its first phrase and collapses the first
		tap(list, 3);
		assertEquals(audio("g005"), played.get(1));
		assertTrue(list.isGroupExpanded(1));
		assertTrue(!list.isGroupExpanded(0));

		// Position 2 is now the first phrase of the second group. Tapping it replays g005 and puts
		// a TransitionDrawable on its audio image.
		tap(list, 2);
		assertEquals(audio("g005"), played.get(2));
		assertTrue(((ImageView) list.getChildAt(2).findViewById(R.id.imageAudio)).getDrawable() instanceof TransitionDrawable);
	}

	@Test
	public void keepsHeartsPerCategoryAfterLeaving() {
		ActivityController<MainActivity> greetings = open(0);
		ExpandableListView list = greetings.get().getExpandableListView();
		// With nothing expanded, the second group's row is at position 1.
		ImageView heart = (ImageView) list.getChildAt(1).findViewById(R.id.imageView1);
		heart.performClick();
		assertEquals(R.drawable.favon, resourceOf(heart));
		greetings.pause().stop().destroy();

		// After reopening, only that heart is on, and category 2's second group stays off, so
		// flags are kept per category.
		list = open(0).get().getExpandableListView();
		assertEquals(R.drawable.favoff, resourceOf((ImageView) list.getChildAt(0).findViewById(R.id.imageView1)));
		assertEquals(R.drawable.favon, resourceOf((ImageView) list.getChildAt(1).findViewById(R.id.imageView1)));
		list = open(2).get().getExpandableListView();
		assertEquals(R.drawable.favoff, resourceOf((ImageView) list.getChildAt(1).findViewById(R.id.imageView1)));

		// A category the app does not know can still be left
		Intent unknown = new Intent().putExtra("com.garbera.tigrigna.categoryId", "Weather");
		Robolectric.buildActivity(MainActivity.class, unknown).setup().pause().stop().destroy();
	}

	@Test
	public void upClosesTheListScreens() {
		// Each list screen must show Up in its action bar and finish when android.R.id.home is
		// chosen. The favorites and search screens are built here with no intent at all.
		Activity[] screens = { open(3).get(), Robolectric.buildActivity(MyFavoriteListActivity.class).setup().get(),
				Robolectric.buildActivity(SearchableActivity.class).setup().get() };
		for (Activity screen : screens) {
			assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
			shadowOf(screen).clickMenuItem(android.R.id.home);
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void mediaIsSharedByAllCallers() {
		// An activity that was built but never created gets the same MyMedia object as the
		// application context.
		Activity other = Robolectric.buildActivity(Activity.class).get();
		assertNotNull(MyMedia.get(RuntimeEnvironment.getApplication()));
		assertSame(MyMedia.get(RuntimeEnvironment.getApplication()), MyMedia.get(other));
	}

}
