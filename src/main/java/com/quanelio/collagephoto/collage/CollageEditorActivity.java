/*
 * Rebuilds a layout from its type, area count and theme id, and fills it with the photos whose
 * paths came in the intent. On Save it draws the view into a bitmap that BitmapUtils stores. The
 * extras are passed to CollageUtils.getPuzzleLayout, so they must follow its meanings of type and
 * theme id.
 */
package com.quanelio.collagephoto.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.utils.BitmapUtils;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chosen layout with the picked photos (used again when fewer than areas) and saves it.
 */
public class CollageEditorActivity extends AppCompatActivity {
    private PuzzleView puzzleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_editor_activity);
        Intent intent = getIntent();
        puzzleView = (PuzzleView) findViewById(R.id.puzzle_view);
        // Missing extras fall back to the slant type, two areas and theme 0.
        puzzleView.setPuzzleLayout(CollageUtils.getPuzzleLayout(intent.getIntExtra("type", 0),
                intent.getIntExtra("piece_size", 2), intent.getIntExtra("theme_id", 0)));
        List<Bitmap> photos = new ArrayList<>();
        for (String path : intent.getStringArrayListExtra("photo_path")) {
            Bitmap bitmap = decode(path);
            // Files that cannot be decoded are left out, so the view may get fewer photos than
            // there are paths.
            if (bitmap != null) photos.add(bitmap);
        }
        puzzleView.addPieces(photos);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot has the view's on-screen size at the moment of the tap.
                Bitmap bitmap = Bitmap.createBitmap(puzzleView.getWidth(), puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
                puzzleView.draw(new Canvas(bitmap));
                new BitmapUtils().storeImage(CollageEditorActivity.this, bitmap);
            }
        });
    }

    // Scaled down to about 1024 px on the long side, so large camera photos fit in memory.
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // This uses integer division: a 4000 by 3000 photo gives 4000 / 1024 = 3, and anything up
        // to 2047 px gives 1. When the bounds pass fails, outWidth is negative, and the max keeps
        // the value at 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
