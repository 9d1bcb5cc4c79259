// Stand-in for the com.xiaopo.flying.puzzle library (not served): a collage layout, its areas as polygons in the unit square.
package com.xiaopo.flying.puzzle;

import android.graphics.Path;

public abstract class PuzzleLayout {
    // Corners x0,y0,x1,y1,... of each area, as fractions of the square.
    private final float[][] areas;

    /**
     * Splits the square into side-by-side strips (columns when vertical, else rows); each inner
     * edge leans by slant (0 gives rectangles). slant must stay below 1/pieces.
     */
    protected PuzzleLayout(int pieces, float slant, boolean vertical) {
        areas = new float[pieces][];
        for (int i = 0; i < pieces; i++) {
            float a0 = edge(i, pieces, slant), a1 = edge(i + 1, pieces, slant);
            float b0 = edge(i, pieces, -slant), b1 = edge(i + 1, pieces, -slant);
            areas[i] = vertical ? new float[]{a0, 0, a1, 0, b1, 1, b0, 1} : new float[]{0, a0, 0, a1, 1, b1, 1, b0};
        }
    }

    private static float edge(int k, int pieces, float slant) {
        return k == 0 || k == pieces ? (float) k / pieces : (float) k / pieces + slant;
    }

    public int getAreaCount() {
        return areas.length;
    }

    /** The outline of area i scaled to width x height. */
    Path getAreaPath(int i, float width, float height) {
        float[] a = areas[i];
        Path path = new Path();
        path.moveTo(a[0] * width, a[1] * height);
        for (int k = 2; k < a.length; k += 2) {
            path.lineTo(a[k] * width, a[k + 1] * height);
        }
        path.close();
        return path;
    }
}
