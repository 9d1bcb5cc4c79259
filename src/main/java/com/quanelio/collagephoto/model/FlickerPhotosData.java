/*
 * Holds the list of photo entries given to the constructor and returns that same list object, not
 * a copy.
 */
package com.quanelio.collagephoto.model;

import java.util.List;

public class FlickerPhotosData {

    private List<FlickerPhotoData> photos;

    public FlickerPhotosData(List<FlickerPhotoData> photos) {
        this.photos = photos;
    }

    public List<FlickerPhotoData> getPhotos() {
        return photos;
    }
}
