/*
 * Launches the home screen with the launcher intent. It checks the title, the six category rows in
 * order, the favorites map present once the screen is set up, and the intent a row tap sends.
 */
package com.garbera.tigrigna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void listsCategoriesSavesFavoritesAndOpensTappedCategory() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.garbera.tigrigna", "com.garbera.tigrigna.HomeActivity");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		assertEquals("Learn Tigrigna", home.getTitle().toString());

		ListView list = (ListView) home.findViewById(R.id.listV_main);
		String[] names = { "Greeting and Farewell", "General Conversation", "Directions", "Eating Out", "Transportation",
				"Numbers" };
		assertEquals(names.length, list.getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString());
		}

		// Setting up the home screen leaves a favorites map with one key per category. A category
		// with no hearts maps to null, not to an array of false flags.
		Map<String, boolean[]> favorites = new MyFavoriteManager(home).readFavoriteList();
		assertEquals(names.length, favorites.size());
		assertTrue(favorites.containsKey("Numbers"));
		assertNull(favorites.get("Numbers"));

		// A tap on row 2 starts MainActivity with the category's name, not its index, in the
		// categoryId extra.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals("com.garbera.tigrigna.MainActivity", started.getComponent().getClassName());
		assertEquals("Directions", started.getStringExtra("com.garbera.tigrigna.categoryId"));
	}
}
