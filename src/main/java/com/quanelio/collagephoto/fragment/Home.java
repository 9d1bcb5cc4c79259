/*
 * Main menu of the app, whose tiles open the camera, the gallery, background choice, the editor,
 * the About screen, online meme search and a saved image. Camera and gallery results return
 * through onActivityResult: a camera shot goes to BitmapUtils, and a picked image goes to UCrop
 * for a square crop. The online, make-meme and saved-meme tiles share one adCount counter that
 * paces a preloaded interstitial for users who have not purchased. The make-meme tile only reveals
 * the picdilogue panel with the camera and gallery choices, and tapping the home layout hides it.
 */
package com.quanelio.collagephoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.GlobalClass;
import com.quanelio.collagephoto.acitvity.BackgroundImagesSelection;
import com.quanelio.collagephoto.acitvity.FlickerActivity;
import com.quanelio.collagephoto.acitvity.ImageEditor;
import com.quanelio.collagephoto.acitvity.MainActivity;
import com.quanelio.collagephoto.utils.BitmapUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class Home extends Fragment implements View.OnClickListener {

    LinearLayout camlayout, gallerylayout, bglayout, editorLayout, onlinelayout,
            aboutLayout, picdilogue, savedmeme, onlinememe, collageLayout,makememelayout;
    MediaScannerConnection conn;
    RelativeLayout homelayout;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * which picker returned.
     */
    int CAMERA_REQUEST = 1, PICK_IMAGE_REQUEST = 2, BG_IMAGE_REQUEST = 3;
    LinearLayout bannerSlider;
    MainActivity main;
    /**
     * Set true just before FlickerActivity is started from this screen; it is static, so it is
     * shared rather than held per fragment.
     */
    public static boolean fromhome = false;
    TextView randomPoetryText;
    int currentIndex = 0;
    private int adCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.photo_fragment_home, container, false);
        main = new MainActivity();

        camlayout = (LinearLayout) v.findViewById(R.id.cameralayout);
        gallerylayout = (LinearLayout) v.findViewById(R.id.gallerylayout);
        bglayout = (LinearLayout) v.findViewById(R.id.bglayout);
        editorLayout = (LinearLayout) v.findViewById(R.id.editorlayout);
        aboutLayout = (LinearLayout) v.findViewById(R.id.aboutLayout);
        homelayout = (RelativeLayout) v.findViewById(R.id.homelayout);
        bannerSlider = (LinearLayout) v.findViewById(R.id.banner_slider1);
        picdilogue = (LinearLayout) v.findViewById(R.id.picdilogu);
        savedmeme = (LinearLayout) v.findViewById(R.id.savedmemeLayout);
        onlinememe = (LinearLayout) v.findViewById(R.id.onlinememelayout);
        onlinememe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromhome = true;
                final Intent onlineActivity = new Intent(getActivity(), FlickerActivity.class);
                startActivity(onlineActivity);
                // The check comes before the increment, so the first ad can appear on the fourth
                // counted click (counter 0, 1, 2, 3) and then on every third click after the reset
                // to 0 and increment to 1; the counter resets even when no ad is loaded or the
                // user has purchased.
                if (adCount == 3) {
                    // The application context is cast to GlobalClass to read isPurchase, so this
                    // relies on GlobalClass being the app's Application class.
                    if (!((GlobalClass) FacebookSdk.getApplicationContext()).isPurchase) {
                        if (GlobalClass.mPreLoadIntersitial.getAd().isLoaded()) {
                            GlobalClass.mPreLoadIntersitial.getAd().show();
                        }
                    }
                    adCount = 0;

                }
                adCount++;
            }
        });

        makememelayout = (LinearLayout) v.findViewById(R.id.makememelayout);
        makememelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adCount == 3) {
                    if (!((GlobalClass) FacebookSdk.getApplicationContext()).isPurchase) {
                        if (GlobalClass.mPreLoadIntersitial.getAd().isLoaded()) {
                            GlobalClass.mPreLoadIntersitial.getAd().show();
                        }
                    }
                    adCount = 0;
                }
                adCount++;
                // This only reveals the camera and gallery choices; no activity is started here.
                picdilogue.setVisibility(View.VISIBLE);
            }
        });
        homelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picdilogue.setVisibility(View.GONE);
            }
        });
        savedmeme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (adCount == 3) {
                    if (!((GlobalClass) FacebookSdk.getApplicationContext()).isPurchase) {
                        if (GlobalClass.mPreLoadIntersitial.getAd().isLoaded()) {
                            GlobalClass.mPreLoadIntersitial.getAd().show();
                        }
                    }
                    adCount = 0;
                }
                adCount++;
                showSavedGallery();
            }
        });

        camlayout.setOnClickListener(this);
        gallerylayout.setOnClickListener(this);
        bglayout.setOnClickListener(this);
        editorLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        GlobalClass.firebaseanalytics("Main Screen","");


        return v;
    }

    public void showSavedGallery() {
        File direct = new File(BitmapUtils.SCAN_DIR);
        String[] files = direct.list();
        // list() returns null when the directory is missing or unreadable and an empty array when
        // it has no entries, and both cases show the same message.
        if (files != null) {
            if (files.length > 0) {
                // Uses whichever name File.list() returns last, an order that call does not
                // define, and appends it directly to SCAN_DIR, so the path is correct only when
                // SCAN_DIR ends with a separator.
                final String path = BitmapUtils.SCAN_DIR + files[files.length - 1];

                // The scan runs asynchronously: connect() leads to onMediaScannerConnected, which
                // requests the scan, and onScanCompleted later receives the content Uri that is
                // used to open the image in a viewer.
                conn = new MediaScannerConnection(getActivity(), new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        conn.scanFile(path, null);
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // A null Uri means the scan produced no media entry, so no viewer is
                        // opened, but the connection is still released.
                        if (uri != null) {
                            try {
                                Intent chooser = new Intent(Intent.ACTION_VIEW);
                                chooser.setDataAndType(uri, "image/*");
                                startActivity(chooser);
                            } catch (Throwable e) {
                                // If starting the viewer throws, the connection is released before
                                // the error is rethrown, so the scanner is not left bound.
                                conn.disconnect();
                                conn = null;
                                throw e;
                            }
                        }
                        conn.disconnect();
                        conn = null;
                    }
                });
                conn.connect();
            } else
                Toast.makeText(getActivity(), "No image saved.", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(getActivity(), "No image saved.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aboutLayout:
                ((MainActivity) getActivity()).fragmentReplace(new Aboutus());
                break;
            case R.id.cameralayout:
                picdilogue.setVisibility(View.GONE);
                displayCamera();
                GlobalClass.firebaseanalytics("Main Screen","Camera Button");
                break;
            case R.id.gallerylayout:
                GlobalClass.isBackgroundChanger=false;
                galleryPicker();
                picdilogue.setVisibility(View.GONE);
                GlobalClass.firebaseanalytics("Main Screen","Gallery Button");
                break;
            case R.id.bglayout:
                getActivity().startActivity(new Intent(getActivity(), BackgroundImagesSelection.class));
                GlobalClass.firebaseanalytics("Main Screen","Background Button");
                break;
            case R.id.editorlayout:
                getActivity().startActivity(new Intent(getActivity(), ImageEditor.class));
                GlobalClass.firebaseanalytics("Main Screen","Flicker Button");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getString(R.string.app_name));
    }

    @Override
    public void onDestroy() {
        // Besides resetting the drawer, this checks the first navigation menu item again as the
        // fragment goes away.
        super.onDestroy();
        ((MainActivity) getActivity()).setDrawerState(true);
        ((MainActivity) getActivity()).drawerIconAnimateBackwards();
        ((MainActivity) getActivity()).navigationView.getMenu().getItem(0).setChecked(true);
    }

    public void backgroundChanger(View v) {
    }

    private void displayCamera() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes its full-size photo to temp.jpg in the external storage root, which is
        // the same file that startCropActivity uses as its crop output.
        File f = new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with CAMERA_REQUEST.
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    public void galleryPicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser offers every app that provides image content, and its result returns with
        // PICK_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BitmapUtils bitmapUtils = new BitmapUtils();
        // A camera result is handled only on RESULT_OK; a cancelled shot leaves nothing to
        // process.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            bitmapUtils.onCameraResult(getActivity());
        } else if (requestCode == PICK_IMAGE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful pick with no Intent is ignored without a message, while an Intent
                // without a Uri shows a toast.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        startCropActivity(data.getData());
                    } else {
                        Toast.makeText(getActivity(), R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startCropActivity(@NonNull Uri uri) {
        // The crop is written to temp.jpg in the external storage root, the same path the camera
        // writes to, so each new crop replaces the previous file.
        String destinationFileName = "temp";
        destinationFileName += ".jpg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString(), destinationFileName)));

        // Forces a 1:1 square crop.
        uCrop.withAspectRatio(1f, 1f);

        UCrop.Options options = new UCrop.Options();
        // Quality 100 keeps JPEG re-compression loss as low as the encoder allows for the cropped
        // result.
        options.setCompressionQuality(100);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        uCrop.withOptions(options);
        // Started with the activity rather than the fragment, so the crop result goes to the
        // hosting activity's onActivityResult and not to this fragment.
        uCrop.start(getActivity());
    }

}
