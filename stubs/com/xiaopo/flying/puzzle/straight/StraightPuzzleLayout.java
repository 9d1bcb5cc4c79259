// Stand-in for the com.xiaopo.flying.puzzle library (not served): strips with straight edges (rectangles).
package com.xiaopo.flying.puzzle.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public class StraightPuzzleLayout extends PuzzleLayout {
    public StraightPuzzleLayout(int pieces, boolean vertical) {
        super(pieces, 0, vertical);
    }
}
