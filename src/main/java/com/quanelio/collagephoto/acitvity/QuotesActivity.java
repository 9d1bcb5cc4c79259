package com.quanelio.collagephoto.acitvity;

import android.os.Bundle;

import com.quanelio.collagephoto.utils.BitmapUtils;

/**
 * The quotes list: the Poetry screen with its isPoetry extra forced to false.
 */
public class QuotesActivity extends Poetry {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(BitmapUtils.isPoetry, false);
        super.onCreate(savedInstanceState);
    }
}
