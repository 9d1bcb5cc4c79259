/*
 * Shows an array of drawable resource ids as frame thumbnails. A tap passes the tapped resource
 * id, not the row position, to the FramesAdapterClickListner given at construction.
 */
package com.quanelio.collagephoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.utils.FramesAdapterClickListner;

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.RecyclerViewHolder> {

    private Context context;
    private int[] arrayList;
    FramesAdapterClickListner listener;

    public FramesAdapter(Context context, int[] list, FramesAdapterClickListner listner) {
        this.context = context;
        arrayList = list;
        this.listener = listner;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_row, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(layout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Captured so the click reports the resource id bound to this row, even if the holder is
        // later recycled.
        final int model = arrayList[position];
        holder.imageview.setImageResource(arrayList[position]);

        // This replaces the listener the holder set on itemView in its constructor, so the
        // holder's empty onClick does not run for bound rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so the constructor must receive a non-null
                // listener.
                listener.onItemClickListner(model);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null array is shown as zero frames.
        return arrayList != null ? arrayList.length : 0;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView imageview;

        public RecyclerViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            imageview = (ImageView) view.findViewById(R.id.image);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
