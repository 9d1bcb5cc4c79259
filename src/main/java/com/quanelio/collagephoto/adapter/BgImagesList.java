/*
 * Uses the same row layout and tap-reporting scheme as the drawable-id background adapter. Here
 * each entry is an image path or URL string, loaded asynchronously with Picasso. Callers register
 * a tap handler with SetOnItemClickListener and receive the tapped view and row position.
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
import com.squareup.picasso.Picasso;

import java.util.List;

public class BgImagesList extends RecyclerView.Adapter<BgImagesList.RecyclerViewHolder> {

    private Context context;
    private List<String> arrayList;

    OnItemClickListener mItemClickListener;

    public BgImagesList(Context context, List<String> list) {
        this.context = context;
        arrayList = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_backround_row, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(layout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Picasso shows ic_no_image while loading. Because the request targets the recycled
        // ImageView, a newer bind to the same view supersedes a pending older load.
        Picasso.with(context)
                .load(arrayList.get(position))
                .placeholder(R.drawable.ic_no_image)
                .into(holder.imageview);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return arrayList != null ? arrayList.size() : 0;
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
            // The listener is optional; with none set, taps do nothing.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getPosition());
        }
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
