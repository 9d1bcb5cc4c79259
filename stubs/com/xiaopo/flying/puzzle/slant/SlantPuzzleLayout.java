// Stand-in for the com.xiaopo.flying.puzzle library (not served): strips whose inner edges are slanted (quadrilaterals).
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public class SlantPuzzleLayout extends PuzzleLayout {
    public SlantPuzzleLayout(int pieces, boolean vertical) {
        super(pieces, 0.1f, vertical);
    }
}
