// Stand-in for the com.esafirm.imagepicker library (not served): a builder that hands on to the system picker and reads its answer as files.
package com.esafirm.imagepicker.features;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    // Application context, for copying content:// answers into the cache dir in getImages.
    private static Context context;
    private final Fragment fragment;
    private boolean multi;

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ImagePicker create(Fragment fragment) {
        context = fragment.getContext().getApplicationContext();
        return new ImagePicker(fragment);
    }

    // The system picker has no use for these options.
    public ImagePicker returnAfterFirst(boolean returnAfterFirst) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker folderTitle(String title) {
        return this;
    }

    public ImagePicker imageTitle(String title) {
        return this;
    }

    public ImagePicker theme(int theme) {
        return this;
    }

    public ImagePicker limit(int limit) {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker multi() {
        multi = true;
        return this;
    }

    /** The answer comes back to the fragment's onActivityResult with this request code. */
    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The picked images as files: a file:// Uri as it is, a content:// one copied into the cache dir. */
    public static List<Image> getImages(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            if ("file".equals(uri.getScheme())) {
                images.add(new Image(uri.getPath()));
                continue;
            }
            File file = new File(context.getCacheDir(), "picked_" + i);
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                images.add(new Image(file.getAbsolutePath()));
            } catch (IOException e) {
                // An unreadable pick is left out.
            }
        }
        return images;
    }
}
