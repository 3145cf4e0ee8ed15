/*
 * Persists a map from category name to per-subcategory favorite flags as one Java-serialized
 * object in a private file. Reading returns null both when nothing was saved and when the file
 * cannot be read, logging only the second case. Saving logs failures and drops them, so callers
 * never see an exception.
 */
package com.garbera.tigrigna;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and saves the favorite flags of every category, one boolean per subcategory, in the app's
 * private storage.
 */
public class MyFavoriteManager {
	private static final String TAG = "MyFavoriteManager";
	private static final String FILE_NAME = "favorites";

	private Context mContext;

	public MyFavoriteManager(Context context) {
		mContext = context;
	}

	/**
	 * Returns the saved map, or null when none has been saved.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, boolean[]> readFavoriteList() {
		try {
			ObjectInputStream in = new ObjectInputStream(mContext.openFileInput(FILE_NAME));
			try {
				// Only the Map type is checked by this cast. Keys or values of another type fail
				// later, where they are used.
				return (Map<String, boolean[]>) in.readObject();
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			return null;
		} catch (Exception e) {
			Log.e(TAG, "Could not read favorites because " + e.getMessage());
			return null;
		}
	}

	public void saveFavoriteList(Map<String, boolean[]> favorites) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(mContext.openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
			try {
				// A HashMap copy is written so the stored object is a serializable map whatever
				// Map the caller passed.
				out.writeObject(new HashMap<String, boolean[]>(favorites));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Could not save favorites because " + e.getMessage());
		}
	}
}
