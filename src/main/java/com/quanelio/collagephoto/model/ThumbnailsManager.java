package com.quanelio.collagephoto.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects thumbnail items and turns them into small filtered previews.
 */
public class ThumbnailsManager {

    private static final int SIZE = 100;
    private static final List<ThumbnailItem> thumbs = new ArrayList<ThumbnailItem>();

    public static void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }

    public static void clearThumbs() {
        thumbs.clear();
    }

    /**
     * Each item gets its own small mutable copy (the shared source bitmap is left alone) with its
     * filter applied. An item without a filter keeps the plain picture and gets an empty filter,
     * so a tap on it shows the unfiltered picture.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = new ArrayList<ThumbnailItem>();
        for (ThumbnailItem thumb : thumbs) {
            int height = Math.max(1, SIZE * thumb.image.getHeight() / thumb.image.getWidth());
            Bitmap small = Bitmap.createScaledBitmap(thumb.image, SIZE, height, true).copy(Bitmap.Config.ARGB_8888, true);
            if (thumb.filter == null) {
                thumb.filter = new Filter();
            }
            thumb.image = thumb.filter.processFilter(small);
            processed.add(thumb);
        }
        return processed;
    }
}
