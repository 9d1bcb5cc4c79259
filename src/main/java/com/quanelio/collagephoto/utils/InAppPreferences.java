/*
 * Wraps the private SharedPreferences file "InAppPreferences" and stores boolean flags under the
 * keys "purchased" and "caliberOpen". Both getters return false when a key was never written. Only
 * "caliberOpen" has a writer here.
 */
package com.quanelio.collagephoto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Purchase state and first-time flags, kept in SharedPreferences.
 */
public class InAppPreferences {

    private SharedPreferences pref;

    public InAppPreferences(Context context) {
        pref = context.getSharedPreferences("InAppPreferences", Context.MODE_PRIVATE);
    }

    /**
     * False until a purchase is stored.
     */
    public boolean getPurchased() {
        return pref.getBoolean("purchased", false);
    }

    public boolean getFirstTimeCaliberOpen() {
        return pref.getBoolean("caliberOpen", false);
    }

    public void isFirstTimeCaliberOpen(boolean opened) {
        // apply updates the in-memory values at once, so getFirstTimeCaliberOpen sees the new
        // value right away; the disk write happens in the background.
        pref.edit().putBoolean("caliberOpen", opened).apply();
    }
}
