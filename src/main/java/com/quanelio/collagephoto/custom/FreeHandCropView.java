/*
 * Fits the picture to the view through a matrix set on each size change and draws the user's
 * finger outline over it in red. Touch events build the path in view coordinates; lifting the
 * finger closes it and opens a yes/no dialog. Yes maps the path back into picture coordinates with
 * the inverted matrix, masks the picture into GlobalClass.freeHandBitmap, and then calls the
 * listener's positive method. No clears the outline, redraws, and calls the negative method. The
 * path and the matrix are shared by drawing, touch handling and cutting.
 */
package com.quanelio.collagephoto.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.GlobalClass;

/**
 * Shows a picture fitted to the view; the user draws round a region and, on confirming, that region
 * becomes GlobalClass.freeHandBitmap.
 */
public class FreeHandCropView extends View {

    /**
     * Called from the dialog buttons; the positive method runs only after
     * GlobalClass.freeHandBitmap has been replaced.
     */
    public interface ImageCropListener {
        void onClickDialogPositiveButton();
        void onClickDialogNegativeButton();
    }

    Bitmap bitmap;
    ImageCropListener listener;
    /**
     * Kept in view coordinates as the finger moves; cut converts a copy of it to picture pixels.
     */
    Path path = new Path();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Picture coordinates to view coordinates
    Matrix matrix = new Matrix();

    public FreeHandCropView(Context context, Bitmap bitmap, ImageCropListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        // Stroke style draws only the outline on screen; cut fills the region with a separate
        // paint.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Fit the picture, keeping its aspect ratio, centred
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        // Drawn after the picture so the outline lies on top of it.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh outline and drops the previous one.
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Closing joins the last point to the first, so the region is enclosed even when
                // the finger stops away from where it began.
                path.close();
                askCrop();
                break;
        }
        // Redraws after every event so the outline follows the finger; returning true keeps the
        // MOVE and UP events of the gesture coming to this view.
        invalidate();
        return true;
    }

    private void askCrop() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.freehand_crop_question)
                .setPositiveButton(R.string.freehand_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GlobalClass.freeHandBitmap = cut();
                        listener.onClickDialogPositiveButton();
                    }
                })
                .setNegativeButton(R.string.freehand_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        path.reset();
                        invalidate();
                        listener.onClickDialogNegativeButton();
                    }
                })
                .show();
    }

    // The picture's pixels inside the drawn path, transparent outside, at the picture's own size
    private Bitmap cut() {
        Matrix inverse = new Matrix();
        // The inverse maps view points back to picture pixels. A 200x100 picture in a 400x400 view
        // is scaled by 2 and shifted down 100, so the view point (100,200) becomes picture point
        // (50,50).
        matrix.invert(inverse);
        // Transforms a copy so the outline on screen stays in view coordinates.
        Path p = new Path(path);
        p.transform(inverse);
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A new Paint fills with opaque black, which leaves an alpha mask of the region on the
        // transparent bitmap.
        c.drawPath(p, fill);
        // SRC_IN keeps picture pixels only where the mask is opaque, so everything outside stays
        // transparent; anti-aliased mask edges give a soft border.
        fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(bitmap, 0, 0, fill);
        return out;
    }
}
