/*
 * Shows a two-column grid of collage layouts for one frame count, lets the user tap a layout, then
 * opens a gallery picker capped at that many photos and hands the chosen paths plus layout details
 * to the editor activity. onCreateView builds the grid and warms Picasso with preview drawables. A
 * tap stores the layout and theme id in fields that onActivityResult reads once the picker
 * returns. The lifecycle callbacks cast the host to MainActivity to change its title, drawer icon
 * and drawer state, so the fragment relies on that host.
 */
package com.quanelio.collagephoto.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.acitvity.MainActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

import java.util.ArrayList;
import java.util.List;

public class CollageFragment extends Fragment {
    PuzzleLayout puzzleLayout;
    int themeId;
    int frameNumber=1;
    private ArrayList<String> pathList= new ArrayList<>();
    /**
     * Picker results are matched against this code in onActivityResult.
     */
    int REQUEST_CODE_PICKER=1;
    /**
     * Builds a separate fragment and sets frameNumber on it directly instead of through an
     * arguments Bundle; any fragment built another way keeps the default of 1.
     */
    public CollageFragment getInstance(int frameNumber){
        CollageFragment fragment= new CollageFragment();
        fragment.frameNumber=frameNumber;
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_collage_frames, container,false);
        initView(view);
        prefetchResPhoto();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).drawerIconAnimate();
        ((MainActivity)getActivity()).setTitle("Choose Frame");
    }

    /**
     * Undoes what onResume set up: the drawer is enabled again, the icon animates back and the
     * first navigation item is checked.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity)getActivity()).setDrawerState(true);
        ((MainActivity) getActivity()).drawerIconAnimateBackwards();
        ((MainActivity)getActivity()).navigationView.getMenu().getItem(0).setChecked(true);
    }

    /**
     * Nine entries that all point at the same drawable. fetch() only loads each one into Picasso's
     * other caches, and RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private void prefetchResPhoto() {
        final int[] data = new int[]{
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2
        };
        Picasso picasso = Picasso.with(getActivity());

        // Warm up the preview images without keeping them in the memory cache
        for(int demoPlace : data) {

            picasso.load(demoPlace)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .config(Bitmap.Config.RGB_565)
                    .fetch();
        }
    }

    private void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.puzzle_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        final CollageAdapter adapter = new CollageAdapter();
        recyclerView.setAdapter(adapter);
        // Layouts come from CollageUtils for the current frameNumber and are paired with the
        // preview bitmaps from getBitmMap.
        adapter.refreshData(CollageUtils.getPuzzleLayouts(frameNumber), getBitmMap());
        adapter.setOnItemClickListener(new CollageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PuzzleLayout puzzleLayout, int themeId) {
                // The picker result only arrives later through onActivityResult, so the two fields
                // below are already set by the time they are read there.
                pickImageFromGallery();
                CollageFragment.this.puzzleLayout = puzzleLayout;
                CollageFragment.this.themeId = themeId;

            }
        });
    }
    /**
     * Decodes the demo drawable once per array entry, giving nine preview bitmaps for the adapter.
     */
    public List<Bitmap> getBitmMap(){
        final int[] data = new int[]{
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2,
                R.drawable.demo2
        };
        List<Bitmap> list= new ArrayList<>();
        for (int i = 0; i < data.length ; i++) {
            list.add(Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), data[i])));
        }
        return list;
    }
    public void pickImageFromGallery(){
        // Multi-select mode limited to frameNumber images with the camera hidden. For example,
        // frameNumber 3 allows at most three photos.
        ImagePicker.create(this)
                .returnAfterFirst(true)
                .folderMode(true)
                .folderTitle("Folder")
                .imageTitle("Tap to select")
                .multi()
                .theme(R.style.AppTheme)
                .limit(frameNumber)
                .showCamera(false)
                .start(REQUEST_CODE_PICKER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here. The next check also filters out other request codes and
        // a null Intent.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == REQUEST_CODE_PICKER && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = (ArrayList<Image>) ImagePicker.getImages(data);
            pathList=new ArrayList<>();
            for(int i=0;i<images.size();i++){
                pathList.add(images.get(i).getPath());
            }
            // pathList was just created, so this only returns when the picker handed back no
            // images.
            if(pathList==null || pathList.isEmpty()){
                return;
            }
            StringBuilder result = new StringBuilder("");
            for(int i=0;i<pathList.size();i++)
            {
                result.append("Photo"+(i+1)+":"+pathList.get(i));
                result.append("\n");
            }
            Intent intent = new Intent(getActivity(), CollageEditorActivity.class);

            // The editor receives type 0 for slant layouts and 1 for any other kind. piece_size is
            // the layout's area count, and photo_path is the list of chosen file paths.
            if (puzzleLayout instanceof SlantPuzzleLayout) {
                intent.putExtra("type", 0);
            } else {
                intent.putExtra("type", 1);
            }
            intent.putExtra("piece_size", puzzleLayout.getAreaCount());
            intent.putExtra("theme_id", themeId);
            intent.putExtra("photo_path",pathList);
            startActivity(intent);
        }
    }
}
