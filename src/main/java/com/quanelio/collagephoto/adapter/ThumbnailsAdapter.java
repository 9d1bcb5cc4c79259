/*
 * Binds each ThumbnailItem's preview bitmap to an item view and, on a tap, passes that item's
 * filter to the ThumbnailCallback given to the constructor. The list is kept as the reference
 * passed in, so a caller that changes it must notify the adapter itself.
 */
package com.quanelio.collagephoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.model.ThumbnailItem;
import com.quanelio.collagephoto.utils.ThumbnailCallback;

import java.util.List;

/**
 * Filter preview strip; a tap hands the item's filter to the callback.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailsViewHolder> {

    private final List<ThumbnailItem> dataSet;
    private final ThumbnailCallback thumbnailCallback;

    public ThumbnailsAdapter(List<ThumbnailItem> dataSet, ThumbnailCallback thumbnailCallback) {
        this.dataSet = dataSet;
        this.thumbnailCallback = thumbnailCallback;
    }

    @Override
    public ThumbnailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root view must be an ImageView, because the holder casts the whole item
        // view to one.
        return new ThumbnailsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_thumbnail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailsViewHolder holder, int position) {
        // The item is captured when it is bound, so a recycled view always reports the filter of
        // the item it currently shows.
        final ThumbnailItem item = dataSet.get(position);
        holder.thumbnail.setImageBitmap(item.image);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbnailCallback.onThumbnailClick(item.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ThumbnailsViewHolder(View v) {
            super(v);
            thumbnail = (ImageView) v;
        }
    }
}
