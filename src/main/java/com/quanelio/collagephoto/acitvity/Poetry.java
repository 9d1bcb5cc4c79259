package com.quanelio.collagephoto.acitvity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.utils.BitmapUtils;

import java.util.Arrays;

/**
 * Lists poetry, or quotes when the isPoetry extra is false. A tap (in adapter.Poetry) hands the
 * text on through BitmapUtils.textWrite2 and finishes this screen.
 */
public class Poetry extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity_poetry);
        // ImageEditor starts this screen without the extra, so poetry is the default.
        boolean isPoetry = getIntent().getBooleanExtra(BitmapUtils.isPoetry, true);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(isPoetry ? R.string.text_title_poetry : R.string.text_title_quotes);
        String[] texts = getResources().getStringArray(isPoetry ? R.array.poetry_array : R.array.quotes_array);
        RecyclerView list = (RecyclerView) findViewById(R.id.poetry_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new com.quanelio.collagephoto.adapter.Poetry(this, Arrays.asList(texts), this));
    }
}
