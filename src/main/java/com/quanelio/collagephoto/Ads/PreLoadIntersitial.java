package com.quanelio.collagephoto.Ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.memegenerator.mememaker.R;

/**
 * Loads an interstitial ahead of time, and the next one as soon as it is closed.
 */
public class PreLoadIntersitial {

    private InterstitialAd mInterstitialAd;

    public PreLoadIntersitial(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // The first load waits until the app has finished starting.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public InterstitialAd getAd() {
        return mInterstitialAd;
    }
}
