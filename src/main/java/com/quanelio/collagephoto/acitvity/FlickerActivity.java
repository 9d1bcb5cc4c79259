/*
 * Hosts the Flicker fragment inside an ad-enabled activity that has an Up button. The most
 * recently created instance is kept in the static field me, so other code can close it through
 * finishFlicker.
 */
package com.quanelio.collagephoto.acitvity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.Ads.AdIntegration;
import com.quanelio.collagephoto.fragment.Flicker;

public class FlickerActivity extends AdIntegration {

    public static FlickerActivity me;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flicker_activity);
        // Each new instance overwrites this field and nothing clears it. finishFlicker therefore
        // acts on the latest instance and needs at least one to have been created.
        me = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // replace removes any fragment already in the container before adding this one.
        Flicker flicker = new Flicker().getInstance();
        getSupportFragmentManager().beginTransaction().replace(android.support.design.R.id.container, flicker).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()== android.R.id.home)
            onBackPressed();
        return false;
    }

    public static void finishFlicker(){
        me.finish();
    }
}
