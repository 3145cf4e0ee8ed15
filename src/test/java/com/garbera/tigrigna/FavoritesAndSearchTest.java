/*
 * Robolectric tests that drive the favorites and search screens through the home screen, its menu
 * and taps, recording playback through Screens. Hearts set in category screens reappear in the
 * favorites screen after those screens are destroyed. Search is reached through the manifest's
 * default searchable entry and the ACTION_SEARCH filter, then checked for its title, its grouped
 * results and the clips taps play.
 */
package com.garbera.tigrigna;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesAndSearchTest extends Screens {

	@Test
	public void favoritesListsHeartedSubcategoriesOfAllCategories() {
		// With nothing hearted, the title counts zero and the list is empty.
		MyFavoriteListActivity none = favorites();
		assertEquals("You have 0 favorites.", none.getTitle().toString());
		assertEquals(0, none.getExpandableListView().getCount());

		// Ordering (category 3) is hearted first and Farewells (category 0) second. Yet Farewells
		// is listed first.
		heart(3, 0);
		heart(0, 1);
		MyFavoriteListActivity favorites = favorites();
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records every MediaPlayer created from here on, so each one's release can be checked at
		// the end.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		assertEquals("You have 2 favorites.", favorites.getTitle().toString());
		ExpandableListView list = favorites.getExpandableListView();
		assertEquals(2, list.getCount());
		assertEquals("Farewells", text(list.getChildAt(0), R.id.text1));
		assertEquals("Ordering", text(list.getChildAt(1), R.id.text1));

		// Tapping group 1 expands Ordering and plays its first clip. Its phrases then sit at flat
		// positions 2 and 3, so position 3 is the second phrase.
		tap(list, 1);
		assertEquals(audio("ea001"), played.get(0));
		tap(list, 3);
		assertEquals("Coffee please", text(list.getChildAt(3), R.id.text1));
		assertEquals(audio("ea003"), played.get(1));
		tap(list, 0);
		assertEquals(audio("g005"), played.get(2));
		// Each clip's player is released when the next one starts
		for (ShadowMediaPlayer player : players.subList(0, players.size() - 1)) {
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
		}
	}

	@Test
	public void searchListsMatchingPhrasesByGroup() throws Exception {
		// The other screens' search box and onSearchRequested reach SearchableActivity
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		PackageManager packages = home.getPackageManager();
		assertEquals(".SearchableActivity", packages.getApplicationInfo(home.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
		Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(home.getPackageName());
		assertEquals(SearchableActivity.class.getName(), packages.resolveActivity(search, 0).activityInfo.name);

		// Matching ignores case: "PLEASE" finds one phrase under Ordering and one under Paying.
		// The title echoes the query as typed.
		SearchableActivity found = search(search.putExtra(SearchManager.QUERY, "PLEASE"));
		assertEquals("'PLEASE' 2 found.", found.getTitle().toString());
		ExpandableListView list = found.getExpandableListView();
		assertEquals("Ordering", text(list.getChildAt(0), R.id.text1));
		assertEquals("Paying", text(list.getChildAt(1), R.id.text1));
		// Expanding Paying at position 1 plays ea005. Its matching phrase, now at position 2,
		// plays the same clip.
		tap(list, 1);
		assertEquals(audio("ea005"), played.get(0));
		tap(list, 2);
		assertEquals("The bill please", text(list.getChildAt(2), R.id.text1));
		assertEquals(audio("ea005"), played.get(1));
		// A clip that cannot be opened plays nothing and the list stays
		ShadowMediaPlayer.addException(audio("ea005"), new IOException("unreadable"));
		tap(list, 2);
		assertEquals(2, played.size());

		// A query that matches nothing gives a zero count and an empty list.
		found = search(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "airplane"));
		assertEquals("'airplane' 0 found.", found.getTitle().toString());
		assertEquals(0, found.getExpandableListView().getCount());
	}

	/**
	 * Runs the category screen through pause, stop and destroy after the heart tap. This way
	 * whatever it keeps on leaving is in place before the next screen reads it.
	 */
	private void heart(int category, int group) {
		ActivityController<MainActivity> main = open(category);
		ExpandableListView list = main.get().getExpandableListView();
		((ImageView) list.getChildAt(group).findViewById(R.id.imageView1)).performClick();
		main.pause().stop().destroy();
	}

	/** Opens the favorites list through the home screen's menu. */
	private MyFavoriteListActivity favorites() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.menu_favorite);
		return Robolectric.buildActivity(MyFavoriteListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private SearchableActivity search(Intent intent) {
		return Robolectric.buildActivity(SearchableActivity.class, intent).setup().get();
	}
}
