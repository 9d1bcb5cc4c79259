/*
 * Shows one PuzzleView per layout, each filled with the same bitmaps, and reports a tap as the
 * layout plus its theme id. refreshData swaps both lists and rebinds every cell, and
 * setOnItemClickListener must be called before the first tap. The theme id is rebuilt on each bind
 * from the order of the layouts, so it matches CollageUtils.getPuzzleLayout only when the list
 * keeps that order.
 */
package com.quanelio.collagephoto.collage;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.memegenerator.mememaker.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of layout previews, each filled with the demo pictures.
 */
public class CollageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PuzzleLayout> layouts = new ArrayList<>();
    private List<Bitmap> bitmaps = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(PuzzleLayout puzzleLayout, int themeId);
    }

    public void refreshData(List<PuzzleLayout> layouts, List<Bitmap> bitmaps) {
        this.layouts = layouts;
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A square cell (PuzzleView measures itself square).
        PuzzleView view = new PuzzleView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is applied on each side, so neighbouring cells end up two margins apart.
        int margin = parent.getResources().getDimensionPixelSize(R.dimen._5sdp);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PuzzleLayout layout = layouts.get(position);
        // The theme id is the layout's index among the layouts of its own type.
        int index = 0;
        // Counts the earlier layouts of the same kind. For the list slant 0, slant 1, straight 0,
        // straight 1, position 3 counts only position 2 and so gets theme 1.
        for (int i = 0; i < position; i++) {
            if ((layouts.get(i) instanceof SlantPuzzleLayout) == (layout instanceof SlantPuzzleLayout)) index++;
        }
        final int themeId = index;
        PuzzleView view = (PuzzleView) holder.itemView;
        view.setPuzzleLayout(layout);
        // Every cell gets the whole bitmap list, so all previews show the same pictures.
        view.addPieces(bitmaps);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(layout, themeId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }
}
