// Stand-in for the com.zomato.photofilters library (not served): darkens the pixels more the farther they are from the centre.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class VignetteSubfilter implements SubFilter {

    private final int alpha;

    /**
     * alpha (0 to 255) is how dark the corners get.
     */
    public VignetteSubfilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        float cx = width / 2f, cy = height / 2f, max = cx * cx + cy * cy;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float k = 1 - alpha / 255f * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
                int c = pixels[y * width + x];
                pixels[y * width + x] = c & 0xFF000000 | (int) ((c >> 16 & 255) * k) << 16
                        | (int) ((c >> 8 & 255) * k) << 8 | (int) ((c & 255) * k);
            }
        }
    }
}
