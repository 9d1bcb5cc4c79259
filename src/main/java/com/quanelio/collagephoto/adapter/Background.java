/*
 * Shows a list of drawable resource ids as images in a RecyclerView and reports taps through an
 * optional OnItemClickListener. Each row inflates photo_backround_row and binds only its image. A
 * tap passes the row view and the holder's position at tap time to whatever listener
 * SetOnItemClickListener last stored.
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

import java.util.ArrayList;

public class Background extends RecyclerView.Adapter<Background.RecyclerViewHolder> {

    private Context context;
    private ArrayList<Integer> arrayList;
    OnItemClickListener mItemClickListener;

    public Background(Context context, ArrayList<Integer> list) {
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
        // Each entry must be a valid drawable resource id; setImageResource loads it synchronously
        // while binding.
        holder.imageview.setImageResource(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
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
            // Taps made before a listener is set are ignored.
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
