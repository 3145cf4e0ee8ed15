/*
 * Process-wide cache of asset fonts keyed by path. The lock makes check-and-create atomic, so each
 * path yields one shared Typeface, which tests compare by identity.
 */
package com.garbera.tigrigna;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Creates each asset font once and hands out the cached Typeface afterwards.
 */
public class TypeFaces {
	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface get(Context context, String assetPath) {
		synchronized (cache) {
			if (!cache.containsKey(assetPath)) {
				cache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
			}
			return cache.get(assetPath);
		}
	}
}
