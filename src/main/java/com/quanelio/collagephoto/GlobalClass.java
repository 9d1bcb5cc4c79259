/*
 * Application object that runs at startup. It loads the purchase flag, builds the table of bundled
 * font asset paths, stores itself in a static field and creates the shared interstitial preloader.
 * Its static members hold state that screens share. firebaseanalytics reads gContext, so it works
 * only after onCreate has run.
 */
package com.quanelio.collagephoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanelio.collagephoto.Ads.PreLoadIntersitial;
import com.quanelio.collagephoto.utils.InAppPreferences;

public class GlobalClass extends MultiDexApplication {

	/**
	 * Assigned in onCreate and null before then.
	 */
	public static GlobalClass gContext = null;
	public static Bitmap freeHandBitmap = null;
	public static boolean isBackgroundChanger = false;
	
	public static PreLoadIntersitial mPreLoadIntersitial;

	public static String mBGChanger = "bgChanger";
	public static String mBroadCast = "freehandcroping";
	public static String fonts[] = null;
	public InAppPreferences purchasePref = null;
	public boolean isPurchase = false;

	String font = "font/font";
	String extension = ".TTF";

	public GlobalClass() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		purchasePref = new InAppPreferences(getApplicationContext());
		isPurchase = purchasePref.getPurchased();

		// Fixed at 20 entries, which sets the loop bound below. For example, index 0 gives
		// font/font1.TTF.
		fonts = new String[20];

		// Asset paths font/font1.TTF .. font/font20.TTF
		for (int i = 0; i < fonts.length; i++) {
			fonts[i] = font + (i + 1) + extension;
		}
		gContext = this;

		mPreLoadIntersitial = new PreLoadIntersitial(this);
	}

	/**
	 * Logs event key with a single "value" string parameter through the Analytics instance for the
	 * application.
	 */
	public static void firebaseanalytics(String value, String key){
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(gContext);

		Bundle params = new Bundle();
		params.putString("value", value);
		mFirebaseAnalytics.logEvent(key, params);
	}
	public static void handleException(Activity mActivity) {
	}

}
