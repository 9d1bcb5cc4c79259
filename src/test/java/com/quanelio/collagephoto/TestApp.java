package com.quanelio.collagephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quanelio.collagephoto.acitvity.MainActivity;
import com.quanelio.collagephoto.acitvity.SplashActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher and follows the screens it opens, as a user goes.
 */
public class TestApp {

    public static MainActivity start() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    /**
     * Builds the activity that from started last, with the intent it was started with.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Taps the drawer's row that shows this title, as a user does.
     */
    public static void tapDrawerEntry(MainActivity main, String title) {
        ArrayList<View> row = new ArrayList<>();
        main.navigationView.findViewsWithText(row, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) row.get(0).getParent()).performClick();
    }

    /**
     * Runs the main looper until work posted by other threads (Picasso, AsyncTask, Retrofit) has
     * arrived or the time is up.
     */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
