/*
 * Callback given the int for a tapped frame item.
 */
package com.quanelio.collagephoto.utils;

public interface FramesAdapterClickListner {
    void onItemClickListner(int frame);
}
