/*
 * Keeps every stroke as a path with its own paint and redraws them all on top of the image in each
 * onDraw. Strokes are recorded only while the action is PEN; otherwise touches go to the normal
 * image view handling. Colour and width are read when a stroke starts, so changing them affects
 * only later strokes, and clearSession removes all strokes.
 */
package com.quanelio.collagephoto.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Image view that draws finger strokes over its image while in PEN mode.
 */
public class CanvasView extends AppCompatImageView {

    public enum ACTION { PEN, NO_ACTION }

    private ACTION action = ACTION.NO_ACTION;
    private int color = Color.BLACK;
    private int strokeSize = 10;
    // One paint per path, so each stroke keeps the colour and width it was drawn with.
    private final List<Path> paths = new ArrayList<Path>();
    /**
     * Kept in step with paths: index i of one list belongs to index i of the other.
     */
    private final List<Paint> paints = new ArrayList<Paint>();

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAction(ACTION action) {
        this.action = action;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeSize(int strokeSize) {
        this.strokeSize = strokeSize;
    }

    public void clearSession() {
        paths.clear();
        paints.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the strokes appear over it.
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (action != ACTION.PEN) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(strokeSize);
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            paths.add(path);
            paints.add(paint);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Extends the newest path, the one the last ACTION_DOWN started.
            paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true for the press is what makes the view receive the moves that follow.
        return true;
    }
}
