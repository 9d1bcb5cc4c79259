/*
 * Inflates the dialog layout, copies the paint given to setPaint, and adds one swatch per colour
 * in colors_array that recolours both the copy and the preview. The seek bar is read only when OK
 * is pressed; the stroke width is then set on the copy, which goes to the listener. setPaint must
 * be called before the dialog is created because onCreateDialog copies that paint, and the
 * listener must be set before OK is pressed. Cancel closes the dialog without calling anything.
 */
package com.quanelio.collagephoto.drawviewproject.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.memegenerator.mememaker.R;

/**
 * Lets the user pick the pen colour (swatches from colors_array) and stroke width; OK hands the
 * updated paint to the listener.
 */
public class DrawAttribsDialog extends DialogFragment {

    public interface OnCustomViewDialogListener {
        void onRefreshPaint(Paint paint);
    }

    private Paint paint;
    private OnCustomViewDialogListener listener;

    public static DrawAttribsDialog newInstance() {
        return new DrawAttribsDialog();
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setOnCustomViewDialogListener(OnCustomViewDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.photo_dialog_draw_attribs, null);
        final View preview = view.findViewById(R.id.draw_preview);
        LinearLayout swatches = (LinearLayout) view.findViewById(R.id.draw_colors);
        final SeekBar width = (SeekBar) view.findViewById(R.id.draw_width);
        // Works on a copy, so Cancel leaves the editor's paint as it was.
        final Paint result = new Paint(paint);

        preview.setBackgroundColor(result.getColor());
        // The seek bar starts from the current stroke width truncated to an int, so a width of 7.6
        // shows as 7.
        width.setProgress((int) result.getStrokeWidth());
        for (final int color : getResources().getIntArray(R.array.colors_array)) {
            View swatch = new View(getActivity());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A colour change applies at once to the copy and the preview; the width is
                    // read only when OK is pressed.
                    result.setColor(color);
                    preview.setBackgroundColor(color);
                }
            });
            // Zero width with weight 1 gives every swatch an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(2, 2, 2, 2);
            swatches.addView(swatch, params);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle("Paint")
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Progress 0 is raised to 1, so the listener never gets a stroke width of
                        // zero.
                        result.setStrokeWidth(Math.max(1, width.getProgress()));
                        // The listener receives the copy, not the paint that was passed to
                        // setPaint.
                        listener.onRefreshPaint(result);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
