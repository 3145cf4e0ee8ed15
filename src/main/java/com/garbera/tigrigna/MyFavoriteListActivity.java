/*
 * Builds an expandable list of the phrase subcategories the user has marked as favorites. Each
 * subcategory is a group, and its phrases are children showing a name, a description, an icon and
 * an audio clip name. onCreate reads the per-category favorite flags from MyFavoriteManager, walks
 * each category's "/"-separated phrase strings and keeps only the flagged subcategories. Expanding
 * a group plays its first phrase and collapses the others, and clicking a phrase plays that
 * phrase. All playback goes through the single mplayer field: each play releases and replaces it,
 * onPause releases it and onResume recreates it.
 */
package com.garbera.tigrigna;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavoriteListActivity extends ActionBarExpandableListActivity {
	/**
	 * Map keys shared by the group and child maps; getChildView and onGroupExpanded read the
	 * children back by these same keys.
	 */
	private static final String NAME = "NAME";
	private static final String DESCRIPTION = "description";
	private static final String ICON = "icon";
	private static final String AUDIOPATH = "audiopath";
	private ExpandableListAdapter mAdapter;
	private int currentMedia;
	/**
	 * Only one player is kept; each play releases the previous instance and assigns a new one from
	 * MediaPlayer.create.
	 */
	private MediaPlayer mplayer;
	private String searchTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured by newChildView below to inflate each child row.
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
		List<List<Map<String, Object>>> childData = new ArrayList<List<Map<String, Object>>>();
		
		MyFavoriteManager favoritesInstance = new MyFavoriteManager(this);
		
		Map<String,boolean[]>favList = favoritesInstance.readFavoriteList();
		
		mplayer= new MediaPlayer();
	
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The voice_sex preference defaults to "male" and is compared case-insensitively; it picks
		// field 5 (male) or field 6 (otherwise) of each phrase as the audio clip.
		boolean isMale = sharedPrefs.getString("voice_sex", "male").toLowerCase().equals("male");
		
		
	   // With no stored favorites nothing is built and the title stays unchanged.
	   if(favList!= null){
		   
		   // Category names are lower-cased and matched against fixed names to choose the phrase
		   // array, but favList is looked up by the exact resource string.
		   String cats[] = getResources().getStringArray(R.array.categories);
			
			String wordsArray[]= null;
			for(int i=0; i< cats.length; i++){
				if(cats[i].toLowerCase().equals("greeting and farewell")){ //greeting and farewell
					wordsArray = getResources().getStringArray(R.array.greetings);
				}
				else if(cats[i].toLowerCase().equals("general conversation")){
					wordsArray = getResources().getStringArray(R.array.conversation);
				}
				else if(cats[i].toLowerCase().equals("directions")){
					wordsArray = getResources().getStringArray(R.array.directions);
				}
				else if(cats[i].toLowerCase().equals("eating out")){
					wordsArray = getResources().getStringArray(R.array.eating);
				}
				else if(cats[i].toLowerCase().equals("transportation")){
					wordsArray = getResources().getStringArray(R.array.transporation);
				}
				else if(cats[i].toLowerCase().equals("numbers")){
					wordsArray = getResources().getStringArray(R.array.numbers);
				}
				
				// favStatus holds one flag per subcategory, indexed in the order the subcategories
				// first appear in wordsArray.
				boolean favStatus[] = favList.get(cats[i]);
				
				if(wordsArray!= null && favStatus!= null){ //if valid array and favstatus
					int runCount =0;
					List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
					// Starting empty makes the first phrase open subcategory number one.
					String sub_catName ="";
					for(int index=0; index<wordsArray.length; index++){
						//split words array using "/" delimiter
						String curArray[] = wordsArray[index].split("/");
						
						//check for new sub category
						if(!curArray[1].equals(sub_catName)){
							// runCount counts subcategory changes, so phrases of one subcategory
							// must be adjacent; for subcategories A,A,B,C,C runCount runs
							// 1,1,2,3,3, and flags {true,false,true} give groups A and C.
							runCount++;
							if(favStatus[runCount-1]){ //only add favorite ones to the group
								//put the sub categories in its map
								Map<String, String> curGroupMap = new HashMap<String, String>();
								groupData.add(curGroupMap);
								curGroupMap.put(NAME, curArray[1]);
								curGroupMap.put(DESCRIPTION, curArray[1]);
								// A fresh child list per favorite group; groupData and childData
								// must grow in step so that group i matches child list i.
								children = new ArrayList<Map<String, Object>>();
							}
							
						}
						// Phrases of non-favorite subcategories are skipped entirely, so in the
						// example above B adds nothing.
						if(favStatus[runCount-1]){ //only add favorite ones to the group
							//put the conversation with sub category as a parent into a map. 
							Map<String, Object> curChildMap = new HashMap<String, Object>();
							children.add(curChildMap);
							curChildMap.put(NAME, curArray[3]); 
							curChildMap.put(DESCRIPTION, curArray[4]); 
							//pass the audio path bases on the voice type of the user.
							curChildMap.put(AUDIOPATH, (isMale)?curArray[5]:curArray[6]);
							//put the icon based on the gender.
							Drawable icon = null;
							// Field 2 picks the icon: "1" male, "2" female, "3" people, anything
							// else the conversation icon.
							if(curArray[2].equals("1")){
								icon = getResources().getDrawable(R.drawable.ic_list_male);
							}
							else if(curArray[2].equals("2")){
								icon = getResources().getDrawable(R.drawable.ic_list_female);
							}
							else if(curArray[2].equals("3")){
								icon = getResources().getDrawable(R.drawable.ic_list_people);
							}
							else {
								icon = getResources().getDrawable(R.drawable.ic_list_conversations);
							}
							curChildMap.put(ICON, icon);
							
							//move only if the current sub category is not equal to the next
							if ((index+1) < wordsArray.length){
								//only attach if the sub category is not equal to the next
								if(!wordsArray[index+1].split("/")[1].equals(curArray[1]))
									childData.add(children);
							}
							else{//attach at the end of the loop
								// The last phrase of the array closes its list here; earlier
								// phrases close it only when the next phrase's subcategory
								// differs, so in A,A,B,C,C the A list is added at index 1 and the
								// C list at index 4.
								childData.add(children);
							}
						}
						sub_catName = curArray[1];
					} //inner for
				}//if
			}//for
		   
			// The count is of favorite subcategories (groups), not of phrases.
			setTitle("You have "+groupData.size()+" favorites.");
			
			// With zero groups no adapter is set, so the list stays empty under the "0 favorites"
			// title.
			if(groupData.size()>=1){
	        // Set up our adapter
		        setListAdapter(new SimpleExpandableListAdapter(
		                this,
		                groupData,
		                R.layout.category_list_item2,
		                new String[] {NAME},
		                new int[] { R.id.text1 },
		                childData,
		                0,
		                null,
		                new int[] {}
		                ){
		        	// Child field names and view ids are passed empty, so the base adapter binds
		        	// nothing; this override fills each child view itself from the child map.
		        	@Override
		        	  public View getChildView(int groupPosition, int childPosition,
		        	      boolean isLastChild, View convertView,
		        	      ViewGroup parent) {
		        		// textAudio receives the clip name so that onChildClick can read it back
		        		// from the clicked row.
		        		View v= super.getChildView(groupPosition, childPosition,isLastChild, convertView, parent);
		        		
		        		((TextView) v.findViewById(R.id.text1))
		        			.setText(
		        					(String)((Map)this.getChild(groupPosition, childPosition)).get(NAME));
		        				
		        		((TextView) v.findViewById(R.id.textAudio))
	        			.setText(
	        					(String)((Map)this.getChild(groupPosition, childPosition)).get(AUDIOPATH));
		        		
		        		((ImageView) v.findViewById(R.id.icon))
	        			.setImageDrawable(
	        					(Drawable)((Map)this.getChild(groupPosition, childPosition)).get(ICON));
		        		
		        		// text22 shows the description in a typeface loaded from fonts/NYALA.TTF
		        		// in the assets, loaded again on each bind.
		        		TextView tv =((TextView) v.findViewById(R.id.text22));
		        	
		        			tv.setText(
		        					(String)((Map)this.getChild(groupPosition, childPosition)).get(DESCRIPTION));
		        		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/NYALA.TTF");
		    			tv.setTypeface(tf);
		        		
		        		return v;
		        	  }
		        	@Override
		        	public View newChildView(boolean isLastChild, ViewGroup parent) { 
		        		  // Inflated with no parent and attachToRoot false, giving the
		        		  // sub_category_list_item layout used by every child row.
		        		  return layoutInflater.inflate(R.layout.sub_category_list_item, null,false); 
		        	}
		        	 @Override 
		        	 public void onGroupExpanded(int groupPosition){
		        		 super.onGroupExpanded(groupPosition);
		        		 //play the first child's audio and collapse the other groups
		        		try {
		        			 
		    	        	ExpandableListAdapter la=getExpandableListAdapter();
		    	        	ExpandableListView lv=getExpandableListView();			    	        	
		    	        	
		    	    		@SuppressWarnings("unchecked")
		    	    		Map<String, Object> myChildData=(Map<String, Object>) la.getChild(groupPosition, 0);
		    	    		// The clip is found by resource name in res/raw; getIdentifier returns
		    	    		// 0 when no resource matches.
		    	    		int id = getResources().getIdentifier(myChildData.get(AUDIOPATH).toString(), "raw", getPackageName());
		    	    		
		    	    		// Stops and releases the current player so two clips never overlap.
		    	    		if(mplayer.isPlaying()){
	    	        			mplayer.stop();
	    	        		}
		    	    		mplayer.release();
		    	    		 
	    	        		// MediaPlayer.create prepares the clip itself, so start can follow
	    	        		// directly.
	    	        		mplayer=MediaPlayer.create(getApplicationContext(), id);
		    	    		mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		    	    		mplayer.start();
		    	    		
		    	    		// Collapsing every other group keeps one group open at a time.
		    	    		final int len = la.getGroupCount(); 
		        			for (int j = 0; j < len; j++) { 
		        	            if (j != groupPosition) { 
		        	                lv.collapseGroup(j); 
		        	            } 
		        	        } 
		    	    	} catch (IllegalStateException e) {
		    				// Playback errors are printed and ignored, so the group still stays
		    				// expanded.
		    				e.printStackTrace();
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			}
		        		
		        	 }
		        });
				// Removes the default expand/collapse arrow from group rows.
				getExpandableListView().setGroupIndicator(null);
			}
		}
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		
		// Reads the clip name that getChildView wrote into textAudio, linking the clicked row to
		// its audio.
		String val = ((TextView) v.findViewById(R.id.textAudio)).getText().toString();

		TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(R.drawable.play_audio);
		
		// Fades the row's play image over 1500 ms.
		transition.startTransition(1500);
		ImageView imv = ((ImageView)v.findViewById(R.id.imageAudio));
		imv.setImageDrawable(transition);
		
		try{
			 
			// Same lookup as in onGroupExpanded; here the old player is released without a stop
			// before the new one is created.
			int sid = getResources().getIdentifier(val, "raw", getPackageName());
			if(mplayer!=null){
				mplayer.release();
			}
			mplayer= MediaPlayer.create(getApplicationContext(), sid);
			mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mplayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returning true marks the click as handled.
		return true;
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.searchable, menu);
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {

	        case android.R.id.home:
	        	// The action-bar home button closes this screen; the event still goes to the
	        	// superclass afterwards.
	        	finish();
	        	break;
	        default:
	        	break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		super.onPause();
		//if it is still playing the media, stop it and release some resource
		if(mplayer!=null){
			if(mplayer.isPlaying()){
				mplayer.stop();            		
			}
			// Releasing frees the native player; the field still refers to it until onResume
			// replaces it.
			mplayer.release();
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, releasing and replacing the player made there.
		if(mplayer!=null){
			mplayer.release();
		}
		// A new, unprepared player gives onGroupExpanded and onChildClick an instance to query and
		// release before they create their own.
		mplayer = new MediaPlayer();
	}
}
