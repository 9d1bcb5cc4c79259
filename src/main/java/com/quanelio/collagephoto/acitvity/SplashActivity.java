/*
 * Forwards the launch straight to MainActivity and shows no layout of its own.
 */
package com.quanelio.collagephoto.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher: opens MainActivity and closes itself.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from MainActivity leaves the
        // app instead of coming back here.
        finish();
    }
}
