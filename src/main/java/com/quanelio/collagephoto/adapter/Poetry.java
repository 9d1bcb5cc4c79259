/*
 * Lists poetry or quote strings, rendering each as HTML. A tapped string is returned to the text
 * screen by storing it in BitmapUtils.textWrite2 and finishing the hosting Poetry activity.
 * TextToWrite's onResume then moves it into its text box and resets textWrite2.
 */
package com.quanelio.collagephoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.utils.BitmapUtils;

import java.util.List;

public class Poetry extends RecyclerView.Adapter<Poetry.PoetryRecyclerViewHolder> {

    com.quanelio.collagephoto.acitvity.Poetry acitvity;
    private List<String> poetrydata;
    private Context context;

    public Poetry(Context context, List<String> poetrydata, com.quanelio.collagephoto.acitvity.Poetry poetry) {
        acitvity = poetry;
        this.context = context;
        this.poetrydata = poetrydata;
    }


    @Override
    public PoetryRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_poetry_row, parent, false);
        PoetryRecyclerViewHolder recycleHolder = new PoetryRecyclerViewHolder(layout);
        return recycleHolder;
    }

    @Override
    public void onBindViewHolder(PoetryRecyclerViewHolder holder, final int position) {
        // Html.fromHtml renders the markup for display only; a tap stores the raw string, markup
        // included.
        holder.title.setText(Html.fromHtml(poetrydata.get(position)));
        holder.container_poetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting textWrite2 before finish ensures the value is in place when the text
                // screen resumes.
                BitmapUtils.textWrite2 = poetrydata.get(position);
                acitvity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return poetrydata != null ? poetrydata.size() : 0;
    }

    public class PoetryRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout container_poetry;

        public PoetryRecyclerViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.poetrytext);
            container_poetry = (LinearLayout) view.findViewById(R.id.container_poetry);
        }
    }

}
