// Stand-in for the com.xiaopo.flying.puzzle library (not served): a square view drawing a PuzzleLayout with one photo clipped into each area.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {
    private PuzzleLayout puzzleLayout;
    private final List<Bitmap> pieces = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.WHITE);
        line.setStrokeWidth(4);
    }

    /** A new layout starts without pieces. */
    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        pieces.clear();
        invalidate();
    }

    /** Photos for the areas in order; when there are fewer than areas they are used again. */
    public void addPieces(List<Bitmap> bitmaps) {
        pieces.addAll(bitmaps);
        invalidate();
    }

    // Square: the width, or the height when that is smaller and bounded.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (puzzleLayout == null || pieces.isEmpty()) return;
        RectF bounds = new RectF();
        Rect src = new Rect();
        for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
            Path path = puzzleLayout.getAreaPath(i, getWidth(), getHeight());
            path.computeBounds(bounds, true);
            Bitmap bitmap = pieces.get(i % pieces.size());
            // Centre crop: the largest middle part of the photo with the area's aspect ratio.
            float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
            int w = (int) (bounds.width() / scale), h = (int) (bounds.height() / scale);
            src.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
                    (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
            canvas.save();
            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, src, bounds, paint);
            canvas.restore();
            canvas.drawPath(path, line);
        }
    }
}
