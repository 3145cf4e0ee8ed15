package com.garbera.tigrigna;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Hashtable;

/**
 * Hands out one MediaPlayer shared by the whole process, created on first request.
 */
public class MyMedia {
	
	
	private static final String TAG = "Media Instance";

	// Hash map to hold all the instances of media so we can keep track to
	// prevent duplicates
	private static final Hashtable<String, MediaPlayer> cache = new Hashtable<String, MediaPlayer>();
	
	public static MediaPlayer get(Context context) {
		//synchronize this block to prevent new multiple instance of this class at the same time
		synchronized (cache) {
			// Check and insert happen under the same lock, so concurrent callers get the same
			// instance.
			if (!cache.containsKey("MyMediaInstance")) {
				try {
					//make a new instance of media inside the cache
					MediaPlayer myMedia = new MediaPlayer();
					//add the instance into the cache
					cache.put("MyMediaInstance", myMedia);

				} catch (Exception e) {
					// We will make this fail but still keep running
					Log.e(TAG, "Could not get media instance '' because "
							+ e.getMessage());
					// Nothing is cached on failure, so a later call tries again.
					return null;
				}
			}

			return cache.get("MyMediaInstance");
		}
	}

}
