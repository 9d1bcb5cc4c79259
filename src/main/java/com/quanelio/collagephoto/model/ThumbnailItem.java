/*
 * Mutable pair of a picture and the filter for it; both fields are public.
 */
package com.quanelio.collagephoto.model;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public Filter filter;
}
