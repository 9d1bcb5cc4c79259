package com.quanelio.collagephoto.collage;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;
import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout;

import java.util.ArrayList;
import java.util.List;

public class CollageUtils {
    /** Slant then straight layouts with that many areas; within each type, theme 0 is columns, 1 rows. */
    public static List<PuzzleLayout> getPuzzleLayouts(int pieces) {
        List<PuzzleLayout> list = new ArrayList<>();
        for (int type = 0; type < 2; type++) {
            for (int themeId = 0; themeId < 2; themeId++) {
                list.add(getPuzzleLayout(type, pieces, themeId));
            }
        }
        return list;
    }

    /** type 0 slant, 1 straight; themeId is the layout's index among that type's layouts. */
    public static PuzzleLayout getPuzzleLayout(int type, int pieces, int themeId) {
        return type == 0 ? new SlantPuzzleLayout(pieces, themeId == 0) : new StraightPuzzleLayout(pieces, themeId == 0);
    }
}
