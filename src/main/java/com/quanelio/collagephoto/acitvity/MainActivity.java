/*
 * Sets up the toolbar, the drawer and Home, then swaps drawer screens into the container on top of
 * Home. Screens shown through fragmentReplace go on the back stack. Screens that call
 * drawerIconAnimate lock the drawer, and the toolbar icon then acts as Back until
 * setDrawerState(true) unlocks it. A crop started from Home returns to onActivityResult, where
 * GlobalClass.isBackgroundChanger picks between FreeHandErase and ImageEditor. The receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.quanelio.collagephoto.acitvity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.facebook.FacebookSdk;
import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.AlarmHelper;
import com.quanelio.collagephoto.GlobalClass;
import com.quanelio.collagephoto.collage.CollageFragment;
import com.quanelio.collagephoto.fragment.Aboutus;
import com.quanelio.collagephoto.fragment.BackgroundSelection;
import com.quanelio.collagephoto.fragment.Flicker;
import com.quanelio.collagephoto.fragment.Home;
import com.quanelio.collagephoto.utils.BitmapUtils;
import com.yalantis.ucrop.UCrop;

/**
 * Hosts Home and the drawer's screens. Pushed screens lock the drawer and turn its icon into a back
 * arrow while they are shown.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public NavigationView navigationView;
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    /**
     * Kept so the cut-out entry can call galleryPicker on the same Home that onCreate put in the
     * container.
     */
    Home home;

    /**
     * Opens the editor on a background picked from the server while no editor is open.
     */
    private BroadcastReceiver bgChangerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent editor = new Intent(MainActivity.this, ImageEditor.class);
            // The broadcast's "pos" string is passed on unchanged under the imageFlicker key.
            editor.putExtra(BitmapUtils.imageFlicker, intent.getStringExtra("pos"));
            startActivity(editor);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Both accessibility strings are app_name. The toggle moves the icon between hamburger and
        // arrow as the drawer slides.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        // Makes the icon match the drawer's current open or closed state.
        toggle.syncState();
        // While the drawer is locked the icon is a back arrow and goes back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                    onBackPressed();
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(true);

        home = new Home();
        // Home is added without addToBackStack, so it stays as the base that popping returns to,
        // and Back from Home finishes the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, home).commit();

        // Registered here and unregistered in onDestroy, so broadcasts reach the activity for its
        // whole lifetime, including while it is stopped.
        registerReceiver(bgChangerReceiver, new IntentFilter(GlobalClass.mBGChanger));

        // Daily reminder at 8 pm; the alarm helper replaces any earlier one.
        AlarmHelper alarmHelper = new AlarmHelper(this);
        alarmHelper.setAlarmEveryDay(alarmHelper.setAlarmTime(8, 0, "pm"));
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every entry starts from Home, so Back always returns there.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch (item.getItemId()) {
            case R.id.nav_background:
                fragmentReplace(new BackgroundSelection());
                break;
            case R.id.nav_online:
                fragmentReplace(new Flicker());
                break;
            case R.id.nav_collage:
                fragmentReplace(new CollageFragment().getInstance(2));
                break;
            case R.id.nav_cut_out:
                // The crop result below opens FreeHandErase instead of the editor.
                GlobalClass.isBackgroundChanger = true;
                // No fragment is shown here; the pick and the crop that follows it return through
                // onActivityResult.
                home.galleryPicker();
                break;
            case R.id.nav_about:
                fragmentReplace(new Aboutus());
                break;
            default:
                break;
        }
        // Closed without animation, so the drawer is already shut when the new screen appears.
        drawer.closeDrawer(GravityCompat.START, false);
        // False for the cut-out entry leaves it unchecked, since it opens no screen here; every
        // other entry becomes the checked item.
        return item.getItemId() != R.id.nav_cut_out;
    }

    public void fragmentReplace(Fragment fragment) {
        // Each call adds one back-stack entry, so Back undoes one replace and shows the previous
        // screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * Called by pushed screens. It locks the drawer first, so the toolbar listener treats the next
     * tap as Back, and then turns the icon into an arrow.
     */
    public void drawerIconAnimate() {
        setDrawerState(false);
        animateDrawerIcon(0, 1);
    }

    /**
     * Only turns the arrow back into the hamburger; the drawer stays locked until
     * setDrawerState(true) is called.
     */
    public void drawerIconAnimateBackwards() {
        animateDrawerIcon(1, 0);
    }

    /**
     * Progress 0 draws the hamburger and 1 draws the arrow; the animator steps through the values
     * in between over its default duration.
     */
    private void animateDrawerIcon(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                toggle.getDrawerArrowDrawable().setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * False locks the drawer closed and makes its icon go back; true unlocks both.
     */
    public void setDrawerState(boolean isEnabled) {
        drawer.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Home starts the crop from this activity, so its result arrives here.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            String path = UCrop.getOutput(data).getPath();
            Intent intent;
            // The flag is cleared before use, so the next crop goes to the editor unless the
            // cut-out entry sets it again.
            if (GlobalClass.isBackgroundChanger) {
                GlobalClass.isBackgroundChanger = false;
                intent = new Intent(this, FreeHandErase.class);
                intent.putExtra("ImagePath", path);
            } else {
                intent = new Intent(this, ImageEditor.class);
                intent.putExtra(BitmapUtils.imageIntent, path);
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver is not left registered after
        // the activity is gone.
        unregisterReceiver(bgChangerReceiver);
    }
}
