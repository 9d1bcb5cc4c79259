// Stand-in for the com.zomato.photofilters library (not served): five sample filters, each its own colour change.
package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class SampleFilters {

    // Warm and bright
    public static Filter getStarLitFilter() {
        return tint(1.25f, 1.1f, 0.8f, 10);
    }

    // Cold blue
    public static Filter getBlueMessFilter() {
        return tint(0.8f, 0.95f, 1.3f, 0);
    }

    // Magenta with more contrast
    public static Filter getAweStruckVibeFilter() {
        return tint(1.3f, 0.8f, 1.2f, -15);
    }

    // Green-yellow
    public static Filter getLimeStutterFilter() {
        return tint(0.9f, 1.3f, 0.7f, 5);
    }

    // Dark blue night
    public static Filter getNightWhisperFilter() {
        return tint(0.6f, 0.65f, 0.9f, -10);
    }

    /**
     * Scales red, green and blue by their factors, then adds add to each; alpha is kept.
     */
    private static Filter tint(final float r, final float g, final float b, final int add) {
        Filter filter = new Filter();
        filter.addSubFilter(new SubFilter() {
            @Override
            public void process(int[] pixels, int width, int height) {
                for (int i = 0; i < pixels.length; i++) {
                    int c = pixels[i];
                    pixels[i] = c & 0xFF000000 | channel(c >> 16, r, add) << 16 | channel(c >> 8, g, add) << 8 | channel(c, b, add);
                }
            }
        });
        return filter;
    }

    private static int channel(int value, float factor, int add) {
        return Math.max(0, Math.min(255, (int) ((value & 255) * factor) + add));
    }
}
