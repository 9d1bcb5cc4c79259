// Stand-in for the com.zomato.photofilters library (not served): one step of a Filter, changing ARGB pixels in place.
package com.zomato.photofilters.imageprocessors;

public interface SubFilter {
    void process(int[] pixels, int width, int height);
}
