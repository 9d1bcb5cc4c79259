/*
 * Holds one photo's URL, set once in the constructor and read through its getter.
 */
package com.quanelio.collagephoto.model;

public class FlickerPhotoData {

    private String photo_url;

    public FlickerPhotoData(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getPhoto_url() {
        return photo_url;
    }
}
