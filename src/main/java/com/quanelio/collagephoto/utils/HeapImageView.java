package com.quanelio.collagephoto.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.quanelio.collagephoto.custom.CanvasView;

/**
 * The CanvasView that the editor lays out.
 */
public class HeapImageView extends CanvasView {

    public HeapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
