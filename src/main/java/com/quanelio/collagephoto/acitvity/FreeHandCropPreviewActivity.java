/*
 * Shows the finished free-hand cut-out and hands it to the editor on "Use". The image is not put
 * in the intent; it stays in GlobalClass.freeHandBitmap, and only a flag travels with the start.
 */
package com.quanelio.collagephoto.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.GlobalClass;
import com.quanelio.collagephoto.utils.BitmapUtils;

/**
 * Shows the free-hand cut-out; "Use" opens it in the editor and closes the crop screens.
 */
public class FreeHandCropPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freehand_preview_activity);
        ((ImageView) findViewById(R.id.img_preview)).setImageBitmap(GlobalClass.freeHandBitmap);
        findViewById(R.id.btn_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FreeHandCropPreviewActivity.this, ImageEditor.class);
                // The flag marks this start of ImageEditor as a free-hand result rather than a
                // picked file.
                i.putExtra(BitmapUtils.imageFreeCrop, true);
                startActivity(i);
                FreeHandErase.clearAcitvity();
                // Finishing after the start means Back from the editor does not return to this
                // preview.
                finish();
            }
        });
    }
}
