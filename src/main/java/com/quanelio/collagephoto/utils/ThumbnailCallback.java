/*
 * Callback given the Filter of the tapped thumbnail.
 */
package com.quanelio.collagephoto.utils;

import com.zomato.photofilters.imageprocessors.Filter;

public interface ThumbnailCallback {
    void onThumbnailClick(Filter filter);
}
