/*
 * Screen where the user traces a freehand outline over an image loaded from the file path in the
 * ImagePath extra. onCreate decodes the bitmap once. Each onResume rebuilds the FreeHandCropView
 * in the container and, while the saved flag is unset, shows a hint overlay that disappears on
 * tap. Confirming the crop view's dialog starts FreeHandCropPreviewActivity with crop=true. The
 * static me reference lets other code close this screen through clearAcitvity.
 */
package com.quanelio.collagephoto.acitvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.custom.FreeHandCropView;
import com.quanelio.collagephoto.utils.InAppPreferences;

public class FreeHandErase extends AppCompatActivity {

    /**
     * Decoded once in onCreate and handed to every crop view built in onResume. It is null if the
     * path is missing or the file cannot be decoded.
     */
    Bitmap bitmap;
    /**
     * Set in onResume, so clearAcitvity finishes whichever instance resumed most recently.
     */
    static FreeHandErase me;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freehand_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(flowlayoutmanager.R.string.app_name));

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Toolbar elevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(getResources().getDimension(R.dimen._5sdp));
        }
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("ImagePath"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assigned here rather than in onCreate, so the reference is refreshed each time the
        // screen returns to the foreground.
        me =this;
        addFreeHandCropView();
        final ImageView img = (ImageView) findViewById(R.id.img_caliber);
        img.setVisibility(View.GONE);
        // Show the usage hint only the first time
        InAppPreferences pref = new InAppPreferences(this);
        // The flag is saved before the hint appears, so the hint shows at most once, even if the
        // user never taps it.
        if (!pref.getFirstTimeCaliberOpen()){
            pref.isFirstTimeCaliberOpen(true);
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img.setVisibility(View.GONE);
                }
            });
        }
    }

    private void addFreeHandCropView(){
        LinearLayout container = (LinearLayout) findViewById(android.support.design.R.id.container);
        // Clearing the container first stops repeated onResume calls from stacking crop views. Any
        // tracing in progress is discarded when the screen resumes.
        container.removeAllViews();

        FreeHandCropView.ImageCropListener listener = new FreeHandCropView.ImageCropListener() {
            @Override
            public void onClickDialogPositiveButton() {
                Intent ii = new Intent(FreeHandErase.this, FreeHandCropPreviewActivity.class);
                ii.putExtra("crop", true);
                // The intent carries only the crop flag, not the image.
                startActivity(ii);
            }

            // Cancelling does nothing, so the user stays on this screen with the current crop
            // view.
            @Override
            public void onClickDialogNegativeButton() {

            }
        };

        FreeHandCropView freeHandCropView =  new FreeHandCropView(this, bitmap, listener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        freeHandCropView.setLayoutParams(params);
        container.addView(freeHandCropView);
    }

    public static void clearAcitvity(){
        me.finish();
    }
}
