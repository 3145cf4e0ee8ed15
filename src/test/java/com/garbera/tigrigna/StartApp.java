/*
 * Builds the home screen once and prints its title and each category name the list holds. It
 * asserts nothing, so it passes whatever the screen shows.
 */
package com.garbera.tigrigna;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, here in Robolectric, and prints what the home screen shows.
 * Not a test: run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		System.out.println(home.getTitle());
		ListView list = (ListView) home.findViewById(R.id.listV_main);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + ((ItemDetail) list.getItemAtPosition(i)).getName());
		}
	}
}
