/*
 * Lists photo URLs from FlickerPhotoData in a RecyclerView and acts on a tap in one of two modes.
 * In background-changer mode, the tapped URL is broadcast under the GlobalClass.mBGChanger action
 * and FlickerActivity is closed through finishFlicker. Otherwise the URL is passed to a newly
 * started ImageEditor. The mode is fixed when the adapter is constructed.
 */
package com.quanelio.collagephoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.GlobalClass;
import com.quanelio.collagephoto.acitvity.FlickerActivity;
import com.quanelio.collagephoto.acitvity.ImageEditor;
import com.quanelio.collagephoto.fragment.Home;
import com.quanelio.collagephoto.model.FlickerPhotoData;
import com.quanelio.collagephoto.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FlickerImage extends RecyclerView.Adapter<FlickerImage.FlickerViewHolder> {
    Context context;
    List<FlickerPhotoData> data;
    Home home;
    boolean isBackgroundChanger;

    public FlickerImage(Context context, List<FlickerPhotoData> flickerPhotoDataList, boolean isBackgroundChanger) {
        this.context = context;
        data = flickerPhotoDataList;

        // The flag is copied from the argument only when Home.fromhome is false. Otherwise it
        // keeps its default false, and every tap opens ImageEditor.
        if (!home.fromhome)
            this.isBackgroundChanger = isBackgroundChanger;
    }

    @Override
    public FlickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_flickr_image_item, parent, false);
        FlickerViewHolder flickerViewHolder = new FlickerViewHolder(view);
        return flickerViewHolder;
    }

    @Override
    public void onBindViewHolder(FlickerViewHolder holder, final int position) {

        Picasso.with(context)
                .load(data.get(position).getPhoto_url())
                .placeholder(R.drawable.ic_no_image)
                .into(holder.imageView);

        // A new listener is set on each bind, so it captures the position this row was bound at.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBackgroundChanger) {
                    Intent intent = new Intent(GlobalClass.mBGChanger);
                    // The extra is named "pos" but carries the photo URL, so the receiver reads it
                    // as a string.
                    intent.putExtra("pos", data.get(position).getPhoto_url());
                    context.sendBroadcast(intent);
                    FlickerActivity.finishFlicker();
                } else {
                    Intent intent = new Intent(context, ImageEditor.class);
                    intent.putExtra(BitmapUtils.imageFlicker, data.get(position).getPhoto_url());
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // data must not be null, since its size is read without a check.
        return data.size();
    }


    public class FlickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public FlickerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_flickr);
        }
    }
}
