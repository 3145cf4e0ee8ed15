/*
 * Runs a case-insensitive substring search over the phrase arrays of the categories named in the
 * resources. It shows the matching records as an expandable list, grouped by their second
 * slash-separated field. onCreate builds the group and child maps from the matches, picking the
 * male or female audio field from the "voice_sex" preference. It hands these maps to an anonymous
 * SimpleExpandableListAdapter that fills each child row itself. Expanding a group plays its first
 * child's clip and collapses the others, and clicking a child plays that child's clip. Both paths
 * share one MediaPlayer field, releasing the previous player before creating a new one, and
 * onPause releases it as well.
 */
package com.garbera.tigrigna;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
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

public class SearchableActivity extends ActionBarExpandableListActivity {

	/**
	 * Keys of the group and child maps; group maps use only NAME and DESCRIPTION, child maps use
	 * all four.
	 */
	private static final String NAME = "NAME";
	private static final String ICON = "icon";
	private static final String DESCRIPTION = "description";
	private static final String AUDIOPATH = "audiopath";

	/**
	 * Player for the clip in progress; it is replaced on each expand or child click and released
	 * in onPause.
	 */
	private MediaPlayer mplayer;
	private int currentMedia=0;
	private ExpandableListAdapter mAdapter;
   
	/**
	 * Query text shown in the title; it is set only when the activity is started with a search
	 * action.
	 */
	private String searchTitle;
	

	/**
	 * Returns every phrase whose lowercase form contains the lowercased query, in category order
	 * and then array order, so the query "Hello" matches any phrase containing "hello". Each
	 * category's lowercase name is compared against six fixed names to pick its phrase array.
	 */
	private ArrayList<String> doMySearch(String query) {
		String [] categories=getResources().getStringArray(R.array.categories);
		ArrayList<String> results=new ArrayList<String>();
        
		for(int j=0;j<categories.length;j++)
		{
			String []phrases=null;
		       
			if(categories[j].toLowerCase().equals("greeting and farewell"))
				phrases=getResources().getStringArray(R.array.greetings);
			else if(categories[j].toLowerCase().equals("general conversation"))
				phrases=getResources().getStringArray(R.array.conversation);			
			else if(categories[j].toLowerCase().equals("directions"))			
				phrases=getResources().getStringArray(R.array.directions);
			else if(categories[j].toLowerCase().equals("eating out"))			
				phrases=getResources().getStringArray(R.array.eating);
			else if(categories[j].toLowerCase().equals("transportation"))			
				phrases=getResources().getStringArray(R.array.transporation);
			else if(categories[j].toLowerCase().equals("numbers"))			
				phrases=getResources().getStringArray(R.array.numbers);
								     
			for(int i=0;i<phrases.length;i++)
			{
				if(phrases[i].toLowerCase().contains(query.toLowerCase()))
				{
					results.add(phrases[i]);
				}
								
			}
		}
		
		return results;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
		            Context.LAYOUT_INFLATER_SERVICE);
		
		
	    List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	    List<List<Map<String, Object>>> childData = new ArrayList<List<Map<String, Object>>>();
	    
	    Intent intent = getIntent();
	    ArrayList<String> results=new ArrayList<String>();
	    // Without a search action the results stay empty, so the list shows no groups.
	    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	      String query = intent.getStringExtra(SearchManager.QUERY);
	    results= doMySearch(query);
	    searchTitle=query;
	    }
	    
	    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	     
	     // Male is the default when the preference is absent; any value other than "male" in any
	     // case selects the female clip field.
	     String prf=sharedPrefs.getString("voice_sex", "male");      
	     boolean isMale=prf.toLowerCase().equals("male");
	     
	     // Grouping relies on matches with the same group field being adjacent; a group field that
	     // reappears after a different one starts a second group.
	     String currentSubcat="";
	     List<Map<String, Object>> children=new ArrayList<Map<String, Object>>();
	     
	     int groupCount=0;
	     
	     for(int i=0;i<results.size();i++)
	     { 
	    	 	// Records are slash-separated: field 1 is the group name, 2 the icon code, 3 the
	    	 	// phrase, 4 the description, and 5 and 6 the male and female audio names.
	    	 	String []item=results.get(i).split("/");
	    	 	    	 	
	    	 	
	    	 	// A new group map and a fresh children list start whenever the group field
	    	 	// changes, so records with group fields A, A, B yield groups A and B.
	    	 	if(!item[1].equals(currentSubcat))
		    	 {
		    	
	    	 		Map<String, String> curGroupMap = new HashMap<String, String>();
				    groupData.add(curGroupMap);
				    curGroupMap.put(NAME, item[1]);
					curGroupMap.put(DESCRIPTION, item[1]);
					children=new ArrayList<Map<String, Object>>();
		    	 	groupCount++;           	 	
		    	 }
	    	 
					Map<String, Object> curChildMap = new HashMap<String, Object>();
					children.add(curChildMap);
					curChildMap.put(NAME,item[3]);
					curChildMap.put(DESCRIPTION,item[4]);
					curChildMap.put(AUDIOPATH,isMale ? item[5] : item[6]);	
					
					 Drawable icon;
					 
					 // Icon codes 1, 2 and 3 select the male, female and people icons; any other
					 // code gets the conversations icon.
					 if(item[2].equals("1"))
						 icon= getResources().getDrawable(R.drawable.ic_list_male);
					 else if(item[2].equals("2"))
						 icon= getResources().getDrawable(R.drawable.ic_list_female);
					 else if(item[2].equals("3"))
						 icon= getResources().getDrawable(R.drawable.ic_list_people);
					 else 
						 icon= getResources().getDrawable(R.drawable.ic_list_conversations);
					 
					 curChildMap.put(ICON,icon );
					 
					 
					 // The children list joins childData when the next record has a different
					 // group field or this is the last record. For A, A, B, the A list is added at
					 // i=1 and the B list at i=2, keeping one list per group in groupData's order.
					 if(((i+1)<results.size()))
					 {
						 if(!results.get(i+1).split("/")[1].equals(item[1]))
						 {							
							childData.add(children);
						 }
					 }		
					 else
					 {
						 childData.add(children);
					 }
				 
					 currentSubcat=item[1];
				    
				  
	    
	     
	     }                 
	    
	    // Set up our adapter
		this.setTitle("'"+searchTitle+"' "+ groupCount+" found.");
	    // The title set just above counts groups, not phrases, so two groups holding five matches
	    // give "'q' 2 found." The child layout, keys and ids passed here are empty because
	    // newChildView and getChildView build and fill the child rows themselves.
	    setListAdapter(new SimpleExpandableListAdapter(						
	            this,
	            groupData,
	            R.layout.category_list_item2,
	            new String[] {NAME},
	            new int[] { R.id.text1},
	            childData,
	            0,	          
	            null,	           
	            new int[] { }
	            ) {
			
				@Override
				public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
						View convertView, ViewGroup parent) {
					
					// The superclass returns convertView or a row from newChildView, and the views
					// below are then filled from the child map.
					View v=super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
				   
					        
					        ((TextView) v.findViewById(R.id.text1)).setText((String) ((Map<String, Object>) getChild(
									groupPosition, childPosition)).get(NAME));
							
														
							((TextView) v.findViewById(R.id.textAudio))
							.setText((String) ((Map<String, Object>) getChild(
									groupPosition, childPosition)).get(AUDIOPATH));
							
							((ImageView) v.findViewById(R.id.icon)).setImageDrawable(((Drawable) ((Map<String, Object>) getChild(
									groupPosition, childPosition)).get(ICON)));
							
							
							
							 // The description uses the NYALA font from assets, which is loaded
							 // again each time a child row is bound.
							 TextView tv = ((TextView) v.findViewById(R.id.text22));
							 tv.setText((String) ((Map<String, Object>) getChild(
										groupPosition, childPosition)).get(DESCRIPTION));
							 
							 Typeface tf = Typeface.createFromAsset(getAssets(),
					                    "fonts/NYALA.TTF");
							 							 
					          tv.setTypeface(tf);
							
					
					return v;
					
				}
								
				@Override
				public View newChildView(boolean isLastChild, ViewGroup parent) {
									
					// Every child row comes from sub_category_list_item, which must hold the
					// text1, textAudio, icon, text22 and imageAudio views used here and in
					// onChildClick.
					final View v = layoutInflater.inflate(
		                    R.layout.sub_category_list_item, null, false);

					
		            return v;
				}
				
				
				@Override
			    public void onGroupExpanded(int groupPosition) {
					super.onGroupExpanded(groupPosition);  
					  				
					
					 try
				     {
					
					final ExpandableListAdapter la = getExpandableListAdapter();
				    						 												
					ExpandableListView lv = getExpandableListView();
					
					// Expanding a group plays its first child's clip. Each group has at least one
					// child, because every group is created together with its first record.
					// play the first child of the expanded group
					final Map<String, Object> myChildData = (Map<String, Object>) la.getChild(groupPosition, 0);
					// The previous player is released before the field is pointed at a new one.
					if(mplayer!=null)
					mplayer.release();
					
					Resources res = getResources();					
					String audioName = myChildData.get(AUDIOPATH).toString();
					// The audio name is resolved to a raw resource id at run time, so each stored
					// name must match a raw resource name.
					int sid = res.getIdentifier(audioName, "raw", getPackageName());
						
					mplayer= MediaPlayer.create(getApplicationContext(), sid);
					mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);					
					mplayer.start();													
					// Releases the player once its clip finishes.
					mplayer.setOnCompletionListener(new OnCompletionListener() 
					{
						
							@Override
							public void onCompletion(MediaPlayer player) {
							player.release();							
						}
					});
				
				      
				        // collapse all groups except the one expanded
					         int len = la.getGroupCount();
					         for (int i = 0; i < len; i++) {
					             if (i != groupPosition) {
					                 lv.collapseGroup(i);
					             }
					         }			         
					         
				     }
				     catch (IllegalStateException e)
				     {
				            e.printStackTrace();
				     }
				     catch (Exception e)
				     {
				            e.printStackTrace();
				     }
					
					
				}
				});
		
		getExpandableListView() .setGroupIndicator(null);	    
       
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) 
	{
		
		 // The audio name is read back from the row's textAudio view, which getChildView filled
		 // from the child map.
		 final String val = ((TextView) v.findViewById(R.id.textAudio)).getText().toString();
		 TransitionDrawable transition = (TransitionDrawable)getResources().getDrawable(R.drawable.play_audio);
		 // The play_audio drawable is cast to TransitionDrawable and fades to its second layer
		 // over 1500 ms on the clicked row.
		 transition. startTransition(1500);
		 ImageView imv= (ImageView)v.findViewById(R.id.imageAudio);
		 imv.setImageDrawable(transition);

		if(mplayer!=null)
		mplayer.release();
		
		Resources res = getResources();					
		int sid = res.getIdentifier(val, "raw", getPackageName());
		
		// A clip that cannot be opened gives no player; the failure is caught and logged.
		try {
		mplayer= MediaPlayer.create(getApplicationContext(), sid);
		mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);					
		mplayer.start();													
		mplayer.setOnCompletionListener(new OnCompletionListener() 
		{
			
				@Override
				public void onCompletion(MediaPlayer player) {
				player.release();							
			}
		});
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		// Returning true marks the click as handled.
		return true;
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.searchable, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // Respond to the action bar's Up/Home button
	        case android.R.id.home:				
	        	// Up finishes this activity, returning to the one that started it; control still
	        	// falls through to the superclass call.
	        	finish();
	        	
	          break;	        
	      }
	    
	    return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here stops any clip still playing when the activity leaves the foreground.
		if(mplayer!=null)
		mplayer.release();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
