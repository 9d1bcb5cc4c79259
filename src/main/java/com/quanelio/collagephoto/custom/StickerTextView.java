package com.quanelio.collagephoto.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanelio.collagephoto.acitvity.StickerImageHandle;

/**
 * Movable frame around the editor's text view: a border and a corner handle mark it, and a drag
 * anywhere on it moves it. The child text view never gets the touches.
 */
public class StickerTextView extends FrameLayout {

    private StickerImageHandle mStickerImageHandle;
    private GradientDrawable mBorder = new GradientDrawable();
    private ImageView mHandle;
    private float mDx, mDy;

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(p, p, p, p);
        // The handle sits in the padding, so the padding must not clip it.
        setClipToPadding(false);
        mBorder.setColor(Color.TRANSPARENT);
        mBorder.setStroke(p / 6, 0xFF2196F3);
        mHandle = new ImageView(context);
        mHandle.setBackgroundColor(0xFF2196F3);
        LayoutParams lp = new LayoutParams(p, p, Gravity.TOP | Gravity.RIGHT);
        lp.setMargins(0, -p, -p, 0);
        mHandle.setLayoutParams(lp);
        hSetBordersNImagesVisible();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the XML text view, so it draws on top of it.
        addView(mHandle);
    }

    public void setStickerImageObject(StickerImageHandle stickerImageHandle) {
        mStickerImageHandle = stickerImageHandle;
    }

    public void hDisapperBordersNImages() {
        setBackground(null);
        mHandle.setVisibility(INVISIBLE);
    }

    public void hSetBordersNImagesVisible() {
        setBackground(mBorder);
        mHandle.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The text takes the focus from the image stickers.
                mStickerImageHandle.removeStickerFocus();
                hSetBordersNImagesVisible();
                mDx = getX() - event.getRawX();
                mDy = getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                setX(event.getRawX() + mDx);
                setY(event.getRawY() + mDy);
                break;
        }
        return true;
    }
}
