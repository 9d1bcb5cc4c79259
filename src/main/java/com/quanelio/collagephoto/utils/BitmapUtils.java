/*
 * Groups static intent-extra keys and paths with instance helpers built around two files. The
 * first is temp.jpg at the storage root: saveCaptureImageTemp writes it, decodeUriToBitmap reads
 * it, and onCameraResult passes its path to the editor. The second is the latest saved meme in
 * SCAN_DIR, whose name storeImage keeps in the static savedName, so getOutputMediaFile and
 * shareImage on any instance refer to it. storeImage must run before those two; until then the
 * name is null and the path ends in "null". The blur runs two box passes over an int pixel array.
 */
package com.quanelio.collagephoto.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.GlobalClass;
import com.quanelio.collagephoto.acitvity.ImageEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Extra keys, the shared temp.jpg at the storage root, blur, download, save and share.
 */
public class BitmapUtils {

    public static String imageIntent = "imageIntent", imageFlicker = "imageFlicker",
            imageColorCode = "imageColorCode", imageFreeCrop = "imageFreeCrop", isPoetry = "isPoetry";
    public static String SCAN_DIR = Environment.getExternalStorageDirectory() + File.separator + "SavedMemes" + File.separator;
    /**
     * Read from GlobalClass.gContext when the class is first initialised, so that context must
     * already be set.
     */
    public static String textWrite = GlobalClass.gContext.getString(R.string.text_hint);
    public static String textWrite2 = textWrite;
    /**
     * Name of the file the last storeImage wrote. Static, because share asks a new instance for it.
     */
    private static String savedName;

    private static File tempFile() {
        return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
    }

    public void onCameraResult(Activity activity) {
        Intent intent = new Intent(activity, ImageEditor.class);
        // Passes the temp file's path under the imageIntent key, not the bitmap itself.
        intent.putExtra(imageIntent, tempFile().getAbsolutePath());
        activity.startActivity(intent);
    }

    /**
     * Downloads into the public Pictures folder under the URL's file name, where the editor's
     * download-complete receiver looks for it.
     */
    public void imageDownload(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file name is everything after the last slash, so ".../bg/sky.png" saves as
        // "sky.png"; a URL with no slash keeps the whole string, since -1 + 1 is 0.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, url.substring(url.lastIndexOf('/') + 1));
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public void saveCaptureImageTemp(Context context, Bitmap bitmap, boolean isTemp) {
        // context and isTemp are ignored; each call overwrites the same temp.jpg.
        writeJpeg(bitmap, tempFile());
    }

    public Bitmap decodeUriToBitmap(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded as mutable ARGB_8888 so callers can draw on it; decodeFile returns null when the
        // file is missing or cannot be decoded.
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(tempFile().getAbsolutePath(), options);
    }

    /**
     * Box blur of a copy, rows then columns, computed in Java (RenderScript is not used).
     * A radius of 0 returns an unchanged copy.
     */
    public Bitmap blurRenderScript(Context context, Bitmap smallBitmap, int radius) {
        // Works on a copy, so the caller's bitmap keeps its pixels.
        Bitmap out = smallBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return out;
        }
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        // The first pass runs along rows (w pixels, step 1, rows w apart) and the second along
        // columns (h pixels, step w, columns 1 apart), which gives a 2D box blur.
        boxPass(px, w, h, 1, w, radius);
        boxPass(px, h, w, w, 1, radius);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages n lines of len pixels (pixels step apart, lines stride apart) over 2r+1 pixels,
     * repeating the edge pixels.
     */
    private static void boxPass(int[] px, int len, int n, int step, int stride, int r) {
        int[] line = new int[len];
        int[] sum = new int[4];
        // Radius 2 averages 5 pixels per output pixel; the integer division truncates.
        int div = 2 * r + 1;
        for (int l = 0; l < n; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = px[l * stride + i * step];
            }
            sum[0] = sum[1] = sum[2] = sum[3] = 0;
            // Fills the window for pixel 0 with clamped indices, so with r = 2 it holds line[0]
            // three times, then line[1] and line[2].
            for (int i = -r; i <= r; i++) {
                add(sum, line[Math.min(Math.max(i, 0), len - 1)], 1);
            }
            for (int i = 0; i < len; i++) {
                // Repacks the averaged channels as alpha, red, green and blue; each average lies
                // in 0..255, so the shifted values never overlap.
                px[l * stride + i * step] = sum[0] / div << 24 | sum[1] / div << 16 | sum[2] / div << 8 | sum[3] / div;
                // Slides the window by adding the pixel entering at i+r+1 and removing the one
                // leaving at i-r, both clamped to the ends, so the sum then covers i+1-r..i+1+r.
                add(sum, line[Math.min(i + r + 1, len - 1)], 1);
                add(sum, line[Math.max(i - r, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        for (int k = 0; k < 4; k++) {
            // k = 0 takes bits 24..31 (alpha) and k = 3 takes bits 0..7 (blue).
            sum[k] += sign * (color >>> (24 - 8 * k) & 255);
        }
    }

    public void storeImage(Context context, Bitmap image) {
        // Set before writing so that getOutputMediaFile points at this new file.
        savedName = "meme_" + System.currentTimeMillis() + ".jpg";
        // The mkdirs result is not checked; a directory that cannot be made shows up as writeJpeg
        // returning false.
        new File(SCAN_DIR).mkdirs();
        // A failed write shows no toast and is only logged.
        if (writeJpeg(image, getOutputMediaFile())) {
            Toast.makeText(context, "Image saved", Toast.LENGTH_SHORT).show();
        }
    }

    public File getOutputMediaFile() {
        return new File(SCAN_DIR + savedName);
    }

    public void shareImage(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // Shares the file from the last storeImage as a file Uri.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(getOutputMediaFile()));
        context.startActivity(Intent.createChooser(share, "Share image"));
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is JPEG's highest setting; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return true;
        } catch (IOException e) {
            // Any IOException from opening or closing the stream is logged, and the method returns
            // false.
            Log.e("BitmapUtils", e.toString());
            return false;
        }
    }
}
