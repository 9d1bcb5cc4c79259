/*
 * Checks how the main screen turns camera shots, gallery picks and saved images into started
 * activities, answering each request by hand through the activity's shadow. The Media provider,
 * registered under the media store's authority, answers call() with a content Uri built by
 * media(), so scans of saved files resolve. jpeg() writes a grey 300x200 picture, and shown()
 * takes the editor opened next and returns its picture size, which tells a cropped pick from an
 * uncropped shot.
 */
package com.quanelio.collagephoto;

import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.widget.ImageView;
import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.acitvity.*;
import com.quanelio.collagephoto.utils.BitmapUtils;
import com.yalantis.ucrop.UCropActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import java.io.*;
import static android.app.Activity.*;
import static android.content.Intent.*;
import static android.provider.MediaStore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {
    MainActivity main;
    File temp;

    @Before
    public void setUp() {
        // Registered before the app starts, so lookups under the media authority reach Media.
        Robolectric.setupContentProvider(Media.class, AUTHORITY);
        main = TestApp.start();
        temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
    }

    Intent click(int id) {
        main.findViewById(id).performClick();
        // The activity the click started, or null if none.
        return next();
    }

    Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    void answer(Intent i, int code, Intent data) {
        shadowOf(main).receiveResult(i, code, data);
    }

    static File jpeg(File f) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        OutputStream o = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 100, o);
        o.close();
        return f;
    }

    String shown() {
        ImageEditor e = TestApp.next(main, ImageEditor.class);
        // Every path here must hand the editor temp.jpg's path, whatever file it began with.
        assertEquals("" + temp, e.getIntent().getStringExtra(BitmapUtils.imageIntent));
        Bitmap b = ((BitmapDrawable) e.<ImageView>findViewById(R.id.selected_image_view).getDrawable()).getBitmap();
        // (99,99) lies inside both a 300x200 and a 200x200 picture and must be the grey that
        // jpeg() drew.
        assertEquals(Color.GRAY, b.getPixel(99, 99));
        return b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void camera() throws Exception {
        click(R.id.makememelayout);
        assertTrue(main.findViewById(R.id.picdilogu).isShown());
        Intent cam = click(R.id.cameralayout);
        // The camera must be told to write to temp.jpg's media Uri.
        assertEquals(media(temp), cam.getParcelableExtra(EXTRA_OUTPUT));
        jpeg(temp);
        // The test writes the photo itself, then answers RESULT_OK with no data.
        answer(cam, RESULT_OK, null);
        // No crop step, so the editor gets the full 300x200.
        assertEquals("300x200", shown());
    }

    @Test
    public void gallery() throws Exception {
        Intent pick = click(R.id.gallerylayout);
        assertEquals(ACTION_GET_CONTENT, pick.<Intent>getParcelableExtra(EXTRA_INTENT).getAction());
        // The picked file is temp.jpg.in, so the editor's temp.jpg must come from the crop.
        answer(pick, RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(new File(temp + ".in")))));
        Intent crop = next();
        UCropActivity u = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(u).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        // Gives the crop screen two seconds before its result is passed back.
        TestApp.idleFor(2000);
        answer(crop, RESULT_OK, shadowOf(u).getResultIntent());
        // 200x200 shows the crop made a square of the 300x200 pick.
        assertEquals("200x200", shown());
    }

    @Test
    public void blankEditor() {
        main.findViewById(R.id.editorlayout).performClick();
        ImageEditor e = TestApp.next(main, ImageEditor.class);
        assertNull(e.<ImageView>findViewById(R.id.selected_image_view).getDrawable());
        assertFalse(e.findViewById(R.id.restore_button).isShown());
        // No word of a hidden button stays on screen
        java.util.ArrayList<android.view.View> words = new java.util.ArrayList<>();
        e.getWindow().getDecorView().findViewsWithText(words, "Reset", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue(words.isEmpty());
    }

    @Test
    public void savedMemes() throws Exception {
        // SCAN_DIR is static; this points the scan at temp.jpg's folder.
        BitmapUtils.SCAN_DIR = temp.getParent() + "/";
        // With nothing saved yet, no activity starts and a toast says so.
        assertNull(click(R.id.savedmemeLayout));
        assertEquals("No image saved.", getTextOfLatestToast());
        jpeg(temp);
        click(R.id.savedmemeLayout);
        Intent view = null;
        // The scan answers on another thread
        for (int i = 0; i < 100 && view == null; i++) {
            TestApp.idleFor(100);
            view = next();
        }
        assertTrue(view.filterEquals(new Intent(ACTION_VIEW).setDataAndType(media(temp.getCanonicalFile()), "image/*")));
    }

    @Test
    public void errorsStartNothing() throws Exception {
        answer(click(R.id.cameralayout), RESULT_CANCELED, null);
        answer(click(R.id.gallerylayout), RESULT_CANCELED, null);
        // RESULT_OK without a data Uri must show a toast instead of starting anything.
        answer(click(R.id.gallerylayout), RESULT_OK, new Intent());
        assertEquals(main.getString(R.string.toast_cannot_retrieve_selected_image), getTextOfLatestToast());
        answer(click(R.id.gallerylayout), RESULT_OK, new Intent().setData(Uri.fromFile(temp)));
        // Cancels the crop that the pick started.
        answer(next(), RESULT_CANCELED, null);
        // After all these answers, nothing further was started.
        assertNull(next());
    }

    /** Plays the media store (a base with no stubs to write): scans give content Uris. */
    public static class Media extends SearchRecentSuggestionsProvider {
        { setupSuggestions(AUTHORITY, 1); }

        /**
         * Whatever the method, the answer carries the media Uri of the given path under
         * EXTRA_STREAM.
         */
        public Bundle call(String m, String path, Bundle x) {
            return new Intent().putExtra(EXTRA_STREAM, media(path)).getExtras();
        }
    }

    static Uri media(Object f) {
        // Plain concatenation: a path beginning with a slash becomes the Uri's path as it stands.
        return Uri.parse("content://media" + f);
    }
}
