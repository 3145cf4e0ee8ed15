/*
 * Shows the home list of phrase categories, read from a string resource and wrapped one by one as
 * ItemDetail entries with one-based image numbers. A tap opens MainActivity with the chosen
 * category name as an extra. When readFavoriteList returns null, it first saves a favorites map
 * with every category name mapped to null, so the phrase screen finds a key per category. The
 * options menu opens the favorites, settings, help and about screens by explicit class name,
 * shares a fixed text through a chooser and opens the store page; on API 11 and above it also
 * wires a SearchView to this activity.
 */
package com.garbera.tigrigna;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends ActionBarActivity {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Favorites are read before the layout is set; only a null result triggers the seeding
		// below.
		MyFavoriteManager myFavoriteManager = new MyFavoriteManager(this);
		Map<String, boolean[]> mFavoriteList = myFavoriteManager.readFavoriteList();

		// get string array from res xml
		String[] categories = getResources().getStringArray(R.array.categories);

		// call this method that returns arraylist with item details.
		ArrayList<ItemDetail> image_details = GetCategoryItems(categories);

		setContentView(R.layout.home);
		setTitle("Learn Tigrigna");
		// se non ci sono preferiti
		if (mFavoriteList == null) {
			// Each category gets a null flag array, which MainActivity treats as nothing toggled
			// yet and replaces with a false-filled array sized to its group count.
			Map<String, boolean[]> favorite = new HashMap<String, boolean[]>();
			for (int i = 0; i < categories.length; i++) {
				favorite.put(categories[i], null);
			}
			myFavoriteManager.saveFavoriteList(favorite);
		}
		// show categories
		final ListView listView = (ListView) findViewById(R.id.listV_main);

		// The adapter gets the list built above in resource order, so list positions match the
		// array indices.
		listView.setAdapter(new ItemListBaseAdapter(this, image_details));

		// open category on click
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// The cast assumes the adapter hands back the ItemDetail objects it was given.
				ItemDetail item_details = (ItemDetail) listView.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClassName("com.garbera.tigrigna", "com.garbera.tigrigna.MainActivity");
				// MainActivity compares this name lowercased against fixed category names to pick
				// its phrase array, so resource names and those literals must agree.
				intent.putExtra("com.garbera.tigrigna.categoryId", item_details.getName());
				startActivity(intent);

			}
		});
	}

	/**
	 * Makes one ItemDetail per name, in order, numbered from 1. For {"Numbers", "Directions"} it
	 * gives (Numbers, 1) and (Directions, 2); empty input gives an empty list.
	 */
	private ArrayList<ItemDetail> GetCategoryItems(String[] argList) {

		ArrayList<ItemDetail> results = new ArrayList<ItemDetail>();

		String image_name = "";
		int image_number = 0;
		for (int i = 0; i < argList.length; i++) {

			ItemDetail item_details = new ItemDetail();

			// read values from argList and fill image arraylist
			image_name = (argList[i]);
			image_number = i + 1;
			item_details.setName(image_name);
			item_details.setImageNumber(image_number);
			results.add(item_details);

		}

		return results;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);

		// *** Add Searchviews for Honeycomb and Above only >= 11 ***
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Get the SearchView
			SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			// This branch runs only on API 11 and above, where the menu item's action view is the
			// framework SearchView.
			SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
			// Assumes current activity is the searchable activity
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			// Do not iconify the widget; expand it by default
			searchView.setIconifiedByDefault(false);

		}
		// Returning true makes the inflated menu show.
		return true;
	}

	// Handles action bar item clicks
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every id, matched or not, ends at the return true below, so the superclass handler is
		// never asked here.
		switch (item.getItemId()) {
		case R.id.menu_favorite:
			Intent i = new Intent();
			i.setClassName("com.garbera.tigrigna", "com.garbera.tigrigna.MyFavoriteListActivity");
			startActivity(i);
			break;
		case R.id.menu_setting:
			Intent intent = new Intent();
			intent.setClassName("com.garbera.tigrigna", "com.garbera.tigrigna.SettingsActivity");
			startActivity(intent);
			break;
		case R.id.menu_about:
			ShowAboutDialog(this);
			break;
		case R.id.menu_share:
			SharemyApp();
			break;
		case R.id.menu_rate:
			RateThisApp();
			break;
		case R.id.search:
			onSearchRequested();
			break;
		case R.id.menu_help:
			ShowHelp();
			break;
		}
		return true;
	}

	// Help
	public void ShowHelp() {
		Intent intent = new Intent();
		intent.setClassName("com.garbera.tigrigna", "com.garbera.tigrigna.HelpActivity");
		startActivity(intent);
	}

	private void SharemyApp() {
		String APP_TO_SHARE = "http://www.social.example/language-app";

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, APP_TO_SHARE);
		try {
			// Without a matching app the exception is swallowed and nothing visible happens.
			startActivity(Intent.createChooser(sendIntent, "Select an action"));
		} catch (ActivityNotFoundException ex) {

		}

	}

	private void RateThisApp() {
		String APP_NAME = "com.garbera.tigrigna";
		// With no app store to open the link, the screen stays as it is.
		try {
			// The market URI is built from the package name.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_NAME)));
		} catch (ActivityNotFoundException ex) {

		}
	}

	// About
	public void ShowAboutDialog(Context context) {
		// Opens AboutActivity by explicit class name.
		Intent intent = new Intent();
		intent.setClassName("com.garbera.tigrigna", "com.garbera.tigrigna.AboutActivity");
		startActivity(intent);
	}
}
