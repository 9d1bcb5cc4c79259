/*
 * Callback that receives one FlickerPhotosData holding a search's photo list.
 */
package com.quanelio.collagephoto.utils;

import com.quanelio.collagephoto.model.FlickerPhotosData;

public interface FlickrSearchOnResult {

    void onResultReceived(FlickerPhotosData data);
}
