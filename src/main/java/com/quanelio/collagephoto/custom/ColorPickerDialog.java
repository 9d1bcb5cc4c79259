package com.quanelio.collagephoto.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.GridLayout;

/**
 * Dialog with a grid of colour swatches, columns per row. A tap calls the listener and closes it.
 */
public class ColorPickerDialog extends DialogFragment {

    private int mTitleResId;
    private int[] mColors;
    private int mSelectedColor;
    private int mColumns;
    private ColorPickerSwatch.OnColorSelectedListener mListener;

    /**
     * size is accepted as callers pass it; every colour of colors is shown.
     */
    public void initialize(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        mTitleResId = titleResId;
        mColors = colors;
        mSelectedColor = selectedColor;
        mColumns = columns;
    }

    // May be set after show(): it is read only when a swatch is tapped.
    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(mColumns);
        grid.setPadding(size / 4, size / 4, size / 4, size / 4);
        for (int color : mColors) {
            ColorPickerSwatch swatch = new ColorPickerSwatch(activity, color, color == mSelectedColor,
                    new ColorPickerSwatch.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {
                            mListener.onColorSelected(color);
                            dismiss();
                        }
                    });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(size / 8, size / 8, size / 8, size / 8);
            grid.addView(swatch, lp);
        }
        return new AlertDialog.Builder(activity).setTitle(mTitleResId).setView(grid).create();
    }
}
