/*
 * Shows an About screen inside MainActivity and logs an analytics event when its layout is
 * inflated; on resume it animates the drawer icon and sets the title, and on destroy it re-enables
 * the drawer and plays the icon animation in reverse.
 */
package com.quanelio.collagephoto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.GlobalClass;
import com.quanelio.collagephoto.acitvity.MainActivity;

public class Aboutus extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.photo_fragment_about, container, false);
        GlobalClass.firebaseanalytics("About Us Screen","");

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).drawerIconAnimate();
        ((MainActivity) getActivity()).setTitle(getString(R.string.title_about_us));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).setDrawerState(true);
        ((MainActivity) getActivity()).drawerIconAnimateBackwards();
    }
}
