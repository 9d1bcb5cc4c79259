/*
 * Searches Flickr photos and shows them in a three-column grid, running a search for "Meme" as
 * soon as the view is created. The search button and the keyboard's Done action both pass the text
 * box to search_click, which checks connectivity, starts an asynchronous SearchFlickerPhotos task
 * and puts in a new FlickerImage adapter when results arrive. The isBackgroundchanger flag, set
 * only through getInstance, is passed to the adapter and stops the fragment from touching
 * MainActivity's drawer and title.
 */
package com.quanelio.collagephoto.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.acitvity.MainActivity;
import com.quanelio.collagephoto.adapter.FlickerImage;
import com.quanelio.collagephoto.api.SearchFlickerPhotos;
import com.quanelio.collagephoto.model.FlickerPhotoData;
import com.quanelio.collagephoto.model.FlickerPhotosData;
import com.quanelio.collagephoto.utils.FlickrSearchOnResult;

import java.util.List;

public class Flicker extends Fragment {

    List<FlickerPhotoData> photosList;
    EditText editText;
    RecyclerView recyclerview;
    boolean isBackgroundchanger = false;

    /**
     * Returns a new fragment with isBackgroundchanger set, while instances made with the plain
     * constructor keep it false.
     */
    public Flicker getInstance() {
        Flicker f1 = new Flicker();
        f1.isBackgroundchanger = true;
        return f1;
    }

    private FlickerImage adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.photo_fragment_flicker, container, false);

        editText = (EditText) v.findViewById(R.id.editText_search);
        recyclerview = (RecyclerView) v.findViewById(R.id.recyclerView_flickr_photos);
        search_click("Meme");

        AppCompatImageView search_btn = (AppCompatImageView) v.findViewById(R.id.search_click);


        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                search_click(editText.getText().toString());
            }
        });

        // right button on keyboard click listener for search box
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    search_click(editText.getText().toString());
                    // Returning true consumes the Done action, and any other action falls through
                    // to the default handling.
                    return true;
                }
                return false;
            }
        });

        return v;
    }


    public void search_click(String text) {
        hideSoftKeyboard();
        // All whitespace is removed rather than only trimmed, so "funny cats" is sent as
        // "funnycats" and input made only of spaces becomes empty.
        String _textString = text.replaceAll("\\s+", "");

        if (isNetworkConnected()) {
            // An empty query does nothing and shows no message.
            if (!_textString.equalsIgnoreCase("")) {
                new SearchFlickerPhotos(getContext(), _textString, new FlickrSearchOnResult() {
                    @Override
                    public void onResultReceived(FlickerPhotosData data) {
                        // A null result is ignored, and the previous grid stays on screen.
                        if (data != null) {
                            photosList = data.getPhotos();
                            if (photosList.size() > 0) {
                                adapter = new FlickerImage(getActivity(), photosList, isBackgroundchanger);
                                recyclerview.setAdapter(adapter);
                                // The layout manager is recreated together with the new adapter on
                                // every non-empty result.
                                recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                            } else if (photosList.size() == 0) {

                                Toast.makeText(getActivity(), "No Result Found...",
                                        Toast.LENGTH_SHORT).show();
                                // Clearing the adapter removes the previous search's photos from
                                // the grid.
                                recyclerview.setAdapter(null);
                            }
                        }
                    }
                }).execute();
            }
        } else if (!isNetworkConnected()) {
            Toast.makeText(getActivity(), "No Internet Connection",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        // Any active network counts as connected; whether it can actually reach the internet is
        // not checked.
        return cm.getActiveNetworkInfo() != null;
    }

    public void hideSoftKeyboard() {
        // Only the focused view can supply the window token, so nothing is hidden when no view has
        // focus.
        View view = getActivity().getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isBackgroundchanger) {
            ((MainActivity) getActivity()).drawerIconAnimate();
            ((MainActivity) getActivity()).setTitle(getString(R.string.txt_online));

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!isBackgroundchanger) {
            ((MainActivity) getActivity()).setDrawerState(true);
            ((MainActivity) getActivity()).drawerIconAnimateBackwards();
        }
        // Runs on every destroy so the keyboard opened for the search box does not stay up
        // afterwards.
        hideSoftKeyboard();

    }
}
