package com.quanelio.collagephoto.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * One colour square of the colour picker. The selected colour gets a thick border; a tap hands
 * the colour to the listener.
 */
public class ColorPickerSwatch extends View {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerSwatch(Context context, final int color, boolean checked, final OnColorSelectedListener listener) {
        super(context);
        GradientDrawable square = new GradientDrawable();
        square.setColor(color);
        // A thin border keeps a white swatch visible on a white dialog.
        square.setStroke((int) ((checked ? 4 : 1) * getResources().getDisplayMetrics().density), Color.DKGRAY);
        setBackground(square);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorSelected(color);
            }
        });
    }
}
