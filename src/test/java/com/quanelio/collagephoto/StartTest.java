/*
 * Covers start-up: the launcher route to Home, the About screen reached from its Home button and
 * from the drawer, the daily reminder alarm and its notification, and AlarmHelper's time rules.
 * Fragment changes are checked after running pending transactions or after frames(), which
 * advances the main looper in 16 ms steps and draws the window each time, so the drawer's slide
 * and the toolbar arrow's animation reach their end.
 */
package com.quanelio.collagephoto;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.acitvity.MainActivity;
import com.quanelio.collagephoto.acitvity.SplashActivity;
import com.quanelio.collagephoto.fragment.Aboutus;
import com.quanelio.collagephoto.fragment.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeAboutAndSchedulesTheReminder() {
        MainActivity main = TestApp.start();
        assertTrue(shown(main) instanceof Home);
        // Home is the first drawer item and must start checked.
        assertTrue(main.navigationView.getMenu().getItem(0).isChecked());
        assertEquals(main.getString(R.string.app_name), main.getTitle());

        main.findViewById(R.id.aboutLayout).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main) instanceof Aboutus);
        assertEquals(main.getString(R.string.title_about_us), main.getTitle());
        // Back from About must return to Home.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main) instanceof Home);

        // From the open drawer: About shows the back arrow, which returns to Home
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is already open when the item is chosen.
        drawer.openDrawer(GravityCompat.START, false);
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_about, 0);
        frames(main);
        assertTrue(shown(main) instanceof Aboutus);
        // Choosing the item must close the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        DrawerArrowDrawable arrow = (DrawerArrowDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon();
        // Progress 1 is the full back arrow; after back, 0 is the plain drawer icon again.
        assertEquals(1f, arrow.getProgress(), 0f);
        main.onBackPressed();
        frames(main);
        assertEquals(0f, arrow.getProgress(), 0f);
        assertTrue(main.navigationView.getMenu().getItem(0).isChecked());

        // The next scheduled alarm must repeat daily and fire at hour 20 of its trigger day, in
        // the default time zone.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void reminderNotificationOpensTheLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        // Calling onReceive directly with an empty intent must post a notification under id 0.
        new AlarmReceiver().onReceive(app, new Intent());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // The notification's content intent must launch SplashActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void alarmTimeRules() {
        AlarmHelper helper = new AlarmHelper(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // 12 pm is noon, hour 12; 12 AM is midnight, hour 0.
        Calendar noon = helper.setAlarmTime(12, 0, "pm");
        Calendar midnight = helper.setAlarmTime(12, 15, "AM");
        assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, midnight.get(Calendar.MINUTE));
        // 00:15 today has always passed, so it moves to tomorrow.
        assertTrue(midnight.getTimeInMillis() > now);
        assertTrue(midnight.getTimeInMillis() - now <= 24 * 60 * 60 * 1000);
        // An empty marker keeps the current half of the day.
        assertEquals(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.PM, helper.setAlarmTime(1, 0, "").get(Calendar.HOUR_OF_DAY) >= 12);
    }

    // A second of frames, as the screen draws them: the drawer's slide runs in its drawing
    private static void frames(MainActivity main) {
        // A 1x1 canvas is enough because the act of drawing matters, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms, just under one second.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    private Fragment shown(MainActivity main) {
        // The fragment now in the container, or null if there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
