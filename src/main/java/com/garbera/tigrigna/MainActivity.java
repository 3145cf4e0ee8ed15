/*
 * Shows one category's phrases as an expandable list grouped by subcategory, plays their raw audio
 * clips and keeps one favorite flag per subcategory. onCreate picks a string array by the category
 * extra and splits each "/"-separated entry into group and child maps. It then reads the shared
 * favorites map, and the adapter draws a heart per group from itemToggled and flips it on click.
 * Expanding a group plays its first child's clip and collapses the others, while a child tap plays
 * that child's clip; both replace the single mplayer field. onPause writes itemToggled back under
 * the category and releases the player, and onResume creates a new one.
 */
package com.garbera.tigrigna;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends ActionBarExpandableListActivity {
	// players
	private MediaPlayer mplayer;
	private String KEY = "THIS_IS_MY_FAVORITE";
	private boolean isPlayingNow = false;

	private ExpandableListAdapter mAdapter;
	private int currentMedia;
	private int currentChildCount;
	/**
	 * These keys are shared by the map builder in onCreate and the adapter overrides that read the
	 * maps back.
	 */
	private static final String NAME = "NAME";
	private static final String DESCRIPTION = "description";
	private static final String ICON = "icon";
	private static final String AUDIOPATH = "audiopath";
	// to save favorite
	private Map<String, boolean[]> mFavorite;
	/**
	 * The category name from the intent; it both chooses the phrase array and keys this category's
	 * flags in mFavorite.
	 */
	private String mCurrentCategory;
	private String mUserName;
	/**
	 * One flag per group, indexed by group position in the order subcategories first appear.
	 */
	private boolean[] itemToggled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout Inflater
		final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		List<Map<String, Object>> groupData = new ArrayList<Map<String, Object>>();
		List<List<Map<String, Object>>> childData = new ArrayList<List<Map<String, Object>>>();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Requires the extra HomeActivity puts; extras and the string are used without null
		// checks.
		mCurrentCategory = getIntent().getExtras().getString("com.garbera.tigrigna.categoryId");
		// Get voice male/female from preferences
		String voice = prefs.getString("voice_sex", "male");
		// Any stored value other than "male", in any case, selects the female clip column.
		boolean isMale = voice.toLowerCase().equals("male");

		// get string array from res xml
		String[] phrases = null;
		
		// Names are compared lowercased; an unknown category leaves phrases null, so no list is
		// built and no favorites are read.
		if (mCurrentCategory.toLowerCase().equals("greeting and farewell")) {
			phrases = getResources().getStringArray(R.array.greetings);
		} else if (mCurrentCategory.toLowerCase().equals("general conversation")) {
			phrases = getResources().getStringArray(R.array.conversation);
		} else if (mCurrentCategory.toLowerCase().equals("directions")) {
			phrases = getResources().getStringArray(R.array.directions);
		} else if (mCurrentCategory.toLowerCase().equals("eating out")) {
			phrases = getResources().getStringArray(R.array.eating);
		} else if (mCurrentCategory.toLowerCase().equals("transportation")) {
			phrases = getResources().getStringArray(R.array.transporation);
		} else if (mCurrentCategory.toLowerCase().equals("numbers")) {
			phrases = getResources().getStringArray(R.array.numbers);
		}
		if (phrases != null) {
			// The result is used directly, so this relies on a map having been stored, as
			// HomeActivity does when none exists.
			mFavorite = new MyFavoriteManager(this).readFavoriteList();
			// Null when the category's entry was seeded as null or never saved.
			itemToggled = mFavorite.get(mCurrentCategory);

			String currentSubcat = "";
			int count = 0;
			List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < phrases.length; i++) {
				// Fields used: 1 subcategory, 2 icon code, 3 phrase, 4 description, 5 male clip
				// name, 6 female clip name; field 0 is not read.
				String[] item = phrases[i].split("/");
				// A new group starts whenever the subcategory differs from the previous entry, so
				// entries of one subcategory must be contiguous; A, B, A makes three groups, two
				// named A.
				if (!item[1].equals(currentSubcat)) {
					Map<String, Object> curGroupMap = new HashMap<String, Object>();
					groupData.add(curGroupMap);
					curGroupMap.put(NAME, item[1]);
					curGroupMap.put(DESCRIPTION, item[1]);
					mList = new ArrayList<Map<String, Object>>();
					// count ends as the number of groups, which sets the length of a fresh
					// itemToggled.
					count++;
				}
				Map<String, Object> curChildMap = new HashMap<String, Object>();
				mList.add(curChildMap);
				curChildMap.put(NAME, item[3]);
				curChildMap.put(DESCRIPTION, item[4]);
				curChildMap.put(AUDIOPATH, isMale ? item[5] : item[6]);

				Drawable icon;
				// Icon codes: "1" male, "2" female, "3" people, anything else conversations.
				if (item[2].equals("1")) {
					icon = getResources().getDrawable(R.drawable.ic_list_male);
				} else if (item[2].equals("2")) {
					icon = getResources().getDrawable(R.drawable.ic_list_female);
				} else if (item[2].equals("3")) {
					icon = getResources().getDrawable(R.drawable.ic_list_people);
				} else {
					icon = getResources().getDrawable(R.drawable.ic_list_conversations);
				}
				curChildMap.put(ICON, icon);

				// A group's child list is added once its last entry is reached, when the next
				// entry changes subcategory or the array ends. For subcategories A, A, B it is
				// added at i = 1 and at i = 2, so childData indices match groupData.
				if (i + 1 < phrases.length) {
					if (!(phrases[i + 1].split("/")[1].equals(item[1]))) {
						childData.add(mList);
					}
				} else {
					childData.add(mList);
				}
				currentSubcat = item[1];
			}

			// Only a missing array is rebuilt; a stored array is used as saved.
			if (itemToggled == null) {
				itemToggled = new boolean[count];
				Arrays.fill(itemToggled, false);
			}

			setTitle(mCurrentCategory);

			// Group rows bind NAME to text1; the child arguments are empty because getChildView
			// and newChildView fill and inflate child rows themselves.
			setListAdapter(new SimpleExpandableListAdapter(this, groupData, R.layout.category_list_item, new String[] { NAME },
					new int[] { R.id.text1 }, childData,
					0, null, new int[] {}) {

				@Override
				public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

					View v = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
					((TextView) v.findViewById(R.id.text1)).setText((String) ((Map<String, Object>) getChild(groupPosition, childPosition)).get(NAME));
					((TextView) v.findViewById(R.id.textAudio)).setText((String) ((Map<String, Object>) getChild(groupPosition, childPosition))
							.get(AUDIOPATH));
					((ImageView) v.findViewById(R.id.icon)).setImageDrawable((Drawable) ((Map<String, Object>) getChild(groupPosition, childPosition))
							.get(ICON));
					// textAudio holds the clip name that onChildClick reads back from the tapped
					// row.
					TextView tv = ((TextView) v.findViewById(R.id.text22));
					tv.setText((String) ((Map<String, Object>) getChild(groupPosition, childPosition)).get(DESCRIPTION));
					// The description is drawn with the bundled font asset through TypeFaces.get.
					tv.setTypeface(TypeFaces.get(getApplicationContext(), "fonts/NYALA.TTF"));
					return v;
				}

				@Override
				public View newChildView(boolean isLastChild, ViewGroup parent) {

					return layoutInflater.inflate(R.layout.sub_category_list_item, null, false);
				}

				@Override
				public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
					// A final copy lets the click listener below use the position.
					final int group = groupPosition;
					final View v = super.getGroupView(groupPosition, isExpanded, convertView, parent);
					((TextView) v.findViewById(R.id.text1)).setText((String) ((Map<String, Object>) getGroup(groupPosition)).get(NAME));

					// add heart icon
					ImageView imv = (ImageView) v.findViewById(R.id.imageView1);
					// The heart reflects the in-memory flag each time the row is bound.
					imv.setImageResource(itemToggled[group] ? R.drawable.favon : R.drawable.favoff);

					imv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View clicked) {
							// The toggle only changes memory; it is saved in onPause.
							itemToggled[group] = !itemToggled[group];
							ImageView im = ((ImageView) v.findViewById(R.id.imageView1));
							im.setImageResource(itemToggled[group] ? R.drawable.favon : R.drawable.favoff);
						}
					});

					return v;
				}

				@Override
				public View newGroupView(boolean isExpanded, ViewGroup parent) {
					return layoutInflater.inflate(R.layout.category_list_item, null, false);
				}

				@Override
				public void onGroupExpanded(int groupPosition) {
					// Auto-play uses child 0, so every group must have at least one child.
					super.onGroupExpanded(groupPosition);

					// Auto play on group expanded
					try {
						ExpandableListAdapter adpt = getExpandableListAdapter();
						ExpandableListView elv = getExpandableListView();
						@SuppressWarnings("unchecked")
						Map<String, Object> myChildData = (Map<String, Object>) adpt.getChild(groupPosition, 0);
						// Release the previous player
						if (mplayer != null) {
							// Only one player is kept; releasing it first stops any clip still
							// playing.
							mplayer.release();
						}
						// getIdentifier gives 0 for an unknown name, MediaPlayer.create then
						// returns null, and the next call throws a NullPointerException that the
						// catch below prints.
						int sid = getResources().getIdentifier(myChildData.get(AUDIOPATH).toString(), "raw", getPackageName());
						mplayer = MediaPlayer.create(getApplicationContext(), sid);
						mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mplayer.start();
						// The listener releases the player it is handed once the clip ends.
						mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mPlayer) {

								mPlayer.release();
								isPlayingNow = false;

							}
						});

						// Collapse all groups except current one
						final int N = adpt.getGroupCount();
						// Closes every other group so only one is open at a time.
						for (int i = 0; i < N; i++) {
							if (i != groupPosition) {
								elv.collapseGroup(i);
							}
						}
					} catch (IllegalStateException e) {
						// Failures are printed and ignored, so the group stays expanded without
						// sound.
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// With the default arrow removed, the heart is the only marker on group rows.
			getExpandableListView().setGroupIndicator(null);
		}
	}

	@Override
	protected void onResume() {
		// A fresh player is made on each resume, since onPause released the previous one; the next
		// play releases it again.
		super.onResume();
		// Init mediaplayer
		mplayer = new MediaPlayer();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		try {

			// The clip name comes from the hidden textAudio view filled in getChildView.
			String val = ((TextView) v.findViewById(R.id.textAudio)).getText().toString();
			// Start Anim and Start Audio
			TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(R.drawable.play_audio);
			// The row's play image fades over 1500 ms while the clip starts.
			transition.startTransition(1500);
			ImageView imv = ((ImageView) v.findViewById(R.id.imageAudio));
			imv.setImageDrawable(transition);

			// Release the previous player
			if (mplayer != null) {
				mplayer.release();
			}
			// Same lookup as in onGroupExpanded; an unknown name ends in the printed
			// NullPointerException.
			int sid = getResources().getIdentifier(val, "raw", getPackageName());
			mplayer = MediaPlayer.create(getApplicationContext(), sid);
			mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mplayer.start();

			mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mPlayer) {

					mPlayer.release();
					isPlayingNow = false;

				}
			});

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true marks the child click as handled.
		return true;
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
			// As on the home screen, the action view is the framework SearchView on API 11 and
			// above.
			SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
			// Assumes current activity is the searchable activity
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			// Do not iconify the widget; expand it by default
			searchView.setIconifiedByDefault(false);
		}
		return true;
	}

	// Handles action bar item clicks

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Up finishes this screen and returns to the previous activity.
		case android.R.id.home: {
			// This is called when the Home (Up) button is pressed
			// in the Action Bar.
			finish();
			break;
		}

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

		case R.id.menu_help:
			ShowHelp();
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

		}
		// Unlike HomeActivity, the item is also passed to the superclass after being handled.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MyFavoriteManager myFavoriteManager = new MyFavoriteManager(this);
		// Writes this category's flags back into the full map and saves it on every pause, so
		// toggles survive leaving the screen; an unknown category read no map and saves none.
		if (mFavorite != null) {
			mFavorite.put(mCurrentCategory, itemToggled);
			myFavoriteManager.saveFavoriteList(mFavorite);
		}
		// Finish Audio
		if (mplayer != null) {
			// Releasing here stops playback when the screen leaves view.
			mplayer.release();
		}
	}

	// Help
	public void ShowHelp() {
		Intent intent = new Intent();
		intent.setClassName("com.garbera.tigrigna", "com.garbera.tigrigna.HelpActivity");
		startActivity(intent);
	}

	// About
	public void ShowAboutDialog(Context context) {
		// Opens AboutActivity by explicit class name.
		Intent intent = new Intent();
		intent.setClassName("com.garbera.tigrigna", "com.garbera.tigrigna.AboutActivity");
		startActivity(intent);
	}

	private void RateThisApp() {
		String APP_NAME = "com.garbera.tigrigna";

		try {
			// Opens the store page; without a handler the exception is swallowed.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_NAME)));
		} catch (ActivityNotFoundException ex) {

		}
	}

	private void SharemyApp() {
		String APP_TO_SHARE = "http://www.language-app.example/tigrigna";
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, APP_TO_SHARE);
		try {
			// A missing share target is swallowed and the screen stays as it is.
			startActivity(Intent.createChooser(sendIntent, "Select an action"));
		} catch (ActivityNotFoundException ex) {

		}
	}

}
