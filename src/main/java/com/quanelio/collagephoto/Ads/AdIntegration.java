package com.quanelio.collagephoto.Ads;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.memegenerator.mememaker.R;

/**
 * Base screen that can show a banner ad.
 */
public class AdIntegration extends AppCompatActivity {

    /**
     * Puts a banner into layout and loads it; isLarge asks for the large banner size.
     */
    public void showAdd(Activity activity, LinearLayout layout, boolean isLarge) {
        AdView adView = new AdView(activity);
        adView.setAdSize(isLarge ? AdSize.LARGE_BANNER : AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
