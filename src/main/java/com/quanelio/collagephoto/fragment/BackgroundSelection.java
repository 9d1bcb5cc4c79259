/*
 * Lists the colours of colors_array in a three-column grid and opens ImageEditor with the tapped
 * colour's resource id as an intent extra, also keeping that id in the static codes field.
 * onCreateView must run initViews before populatRecyclerView, because the adapter is attached
 * through the static recyclerView field that initViews sets. While the screen is shown it drives
 * MainActivity's drawer icon and title the same way as the other menu screens.
 */
package com.quanelio.collagephoto.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.acitvity.ImageEditor;
import com.quanelio.collagephoto.acitvity.MainActivity;
import com.quanelio.collagephoto.adapter.Background;
import com.quanelio.collagephoto.utils.BitmapUtils;

import java.util.ArrayList;

public class BackgroundSelection extends Fragment {

    public static int codes;
    public int[] colorsarray;
    public static Boolean check;
    private static RecyclerView recyclerView;
    private static String navigateFrom;
    MainActivity obj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        colorsarray = getActivity().getResources().getIntArray(R.array.colors_array);
        View view = inflater.inflate(R.layout.photo_fragment_background, container, false);

        /**
         * Initialize RecyclerView
         */
        initViews(view);

        /**
         * Attach the background adapter to the RecyclerView
         */
        populatRecyclerView();

        return view;
    }

    /**
     * Function To Initialize RecyclerView
     *
     * @param view inflated view
     */
    private void initViews(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change, since its size comes from the layout and not from the items.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * Sets the background adapter and opens the editor with the chosen color code
     */

    private void populatRecyclerView() {

        ArrayList arrayList = new ArrayList<>();
        // Each entry is the resource id of one colour of colors_array, which serves as a drawable.
        TypedArray colors = getResources().obtainTypedArray(R.array.colors_array);
        for (int i = 0; i < colors.length(); i++) {
            // A default of 0 is stored for any entry that is not a resource reference.
            arrayList.add(colors.getResourceId(i, 0));
        }
        // The framework pools TypedArray objects, so this one is handed back once the ids have
        // been copied into the list.
        colors.recycle();
        Background user = new Background(getActivity(), arrayList);
        recyclerView.setAdapter(user);
        user.notifyDataSetChanged();
        user.SetOnItemClickListener(new Background.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The raw list holds boxed Integers, so the cast unboxes the id; for example,
                // tapping the third tile passes the id read from index 2 of colors_array.
                codes = (int) arrayList.get(position);
                Intent image = new Intent(getActivity(), ImageEditor.class);
                image.putExtra(BitmapUtils.imageColorCode, codes);
                getActivity().startActivity(image);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).drawerIconAnimate();
        ((MainActivity) getActivity()).setTitle(getString(R.string.txt_background));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).setDrawerState(true);
        ((MainActivity) getActivity()).drawerIconAnimateBackwards();
    }
}
