/*
 * Adds image-sticker handling to the editor, on top of the banner support. onCreateStickerView
 * must run first: it stores the picture view, the text sticker and the holder that later calls
 * use, and it fills a horizontal strip from STICKERS. A tap in the strip decodes that drawable,
 * and addStickerItem places it. mStickers tracks every placed sticker so that focus and removal
 * can reach them all. The crop result writes into ImageEditor's originalBitmap, so this class
 * works only as the base of ImageEditor.
 */
package com.quanelio.collagephoto.acitvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.Ads.AdIntegration;
import com.quanelio.collagephoto.custom.StickerTextView;
import com.quanelio.collagephoto.utils.HeapImageView;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.List;

/**
 * Image stickers of the editor: the sticker strip, the stickers placed on the picture (each one
 * moved by a drag, the touched one focused with a border), and the crop result of the
 * background change.
 */
public class StickerImageHandle extends AdIntegration {

    /**
     * Strip position n shows and adds STICKERS[n]. getItemCount follows the array length, so
     * adding a drawable here is enough to extend the strip.
     */
    private static final int[] STICKERS = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4};

    private HeapImageView mImageView;
    private StickerTextView mTextSticker;
    private RelativeLayout mStickerHolder;
    /**
     * Every sticker added and not yet removed, in the order it was added; removeAllStickers
     * empties it.
     */
    private List<ImageView> mStickers = new ArrayList<ImageView>();

    public void onCreateStickerView(RecyclerView stickerList, HeapImageView imageView, StickerTextView textSticker, RelativeLayout stickerHolder) {
        mImageView = imageView;
        mTextSticker = textSticker;
        mStickerHolder = stickerHolder;
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView item = new ImageView(parent.getContext());
                // 56 dp in pixels, with padding of one eighth of that; at density 2.0 this gives a
                // 112 px cell with 14 px padding on each side.
                int size = (int) (56 * getResources().getDisplayMetrics().density);
                item.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                item.setPadding(size / 8, size / 8, size / 8, size / 8);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ((ImageView) holder.itemView).setImageResource(STICKERS[position]);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The drawable is decoded afresh on each tap, so repeated taps place
                        // separate stickers, each with its own bitmap.
                        addStickerItem(BitmapFactory.decodeResource(getResources(), STICKERS[position]));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return STICKERS.length;
            }
        });
    }

    /**
     * Puts the bitmap in the middle of the sticker holder, focused.
     */
    public void addStickerItem(Bitmap bitmap) {
        ImageView sticker = new ImageView(this);
        sticker.setImageBitmap(bitmap);
        // 4 dp of padding leaves room inside the view for the 2 dp focus border.
        int p = (int) (4 * getResources().getDisplayMetrics().density);
        sticker.setPadding(p, p, p, p);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        sticker.setOnTouchListener(new View.OnTouchListener() {
            // Offset from the finger to the view's position, held per sticker and reset on each
            // press.
            float dx, dy;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    focusSticker(v);
                    // The offset is measured in screen coordinates. With the view at x = 100 and
                    // the finger at rawX = 250, dx = -150; moving the finger to 300 puts the view
                    // at 150, so the sticker keeps its grip point instead of jumping under the
                    // finger.
                    dx = v.getX() - event.getRawX();
                    dy = v.getY() - event.getRawY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    v.setX(event.getRawX() + dx);
                    v.setY(event.getRawY() + dy);
                }
                // Consuming every event, ACTION_DOWN included, is what makes the view receive the
                // moves that follow.
                return true;
            }
        });
        mStickerHolder.addView(sticker, lp);
        mStickers.add(sticker);
        // A new sticker takes focus, which clears the borders of the other stickers and of the
        // text sticker.
        focusSticker(sticker);
    }

    /**
     * Hides the borders of all image stickers, as before a save.
     */
    public void removeStickerFocus() {
        // The views stay in place and in the list; only their background border is cleared.
        for (ImageView sticker : mStickers) {
            sticker.setBackground(null);
        }
    }

    public void removeAllStickers() {
        for (ImageView sticker : mStickers) {
            mStickerHolder.removeView(sticker);
        }
        // The list is emptied as well, so later focus changes no longer touch the removed views.
        mStickers.clear();
    }

    // Only the touched sticker shows a border; the text sticker hides its own.
    private void focusSticker(View sticker) {
        removeStickerFocus();
        mTextSticker.hDisapperBordersNImages();
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke((int) (2 * getResources().getDisplayMetrics().density), 0xFF2196F3);
        // A 2 dp blue stroke over a transparent fill, drawn as the view's background around its
        // padded image.
        sticker.setBackground(border);
        // Raises the touched sticker above the others in the holder, so it draws on top and gets
        // the next touches.
        sticker.bringToFront();
    }

    /**
     * The editor's background change: the picture that uCrop wrote becomes the shown picture and
     * the editor's originalBitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished crop is handled; a cancelled crop leaves the picture as it was.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            Bitmap bitmap = BitmapFactory.decodeFile(UCrop.getOutput(data).getPath());
            mImageView.setImageBitmap(bitmap);
            ((ImageEditor) this).originalBitmap = bitmap;
        }
    }
}
