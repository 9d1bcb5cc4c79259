/*
 * Robolectric tests with native graphics that drive the collage flow end to end. Helpers write
 * solid-colour JPEGs to storage and check a pixel's colour within a tolerance. The first test goes
 * from the drawer through the image picker (one cancelled pick, one real pick) to the editor,
 * saves, checks the saved file, and goes back to Home. The second builds the editor directly for
 * layout types 0 and 1 with two photos and checks which photo fills points near the middle line.
 */
package com.quanelio.collagephoto;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.*;
import android.view.View;
import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.acitvity.MainActivity;
import com.quanelio.collagephoto.collage.CollageEditorActivity;
import com.quanelio.collagephoto.fragment.Home;
import com.quanelio.collagephoto.utils.BitmapUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import java.io.*;
import java.util.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    /**
     * Writes a 60x40 solid JPEG at the storage root, named after the colour int, so Color.RED
     * becomes "-65536.jpg", and returns its path.
     */
    static String photo(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(Environment.getExternalStorageDirectory(), color + ".jpg");
        OutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return f.getPath();
    }

    static void near(int want, Bitmap b, float x, float y) {
        // x and y are fractions of the size, so .2 on a 100-pixel-wide bitmap reads column 20.
        int p = b.getPixel((int) (x * b.getWidth()), (int) (y * b.getHeight())), d = 0;
        // Adds up the absolute differences of blue, green and red (shifts 0, 8, 16) and ignores
        // alpha; the total must stay under 40 to allow for JPEG and scaling drift.
        for (int s = 0; s < 24; s += 8) d += Math.abs((p >> s & 255) - (want >> s & 255));
        // On failure, the message shows the actual pixel in hex.
        assertTrue(Integer.toHexString(p), d < 40);
    }

    @Test
    public void slantCollageFromPickedPhotoIsSaved() throws Exception {
        MainActivity main = TestApp.start();
        TestApp.tapDrawerEntry(main, "Collage");
        TestApp.idleFor(100);
        assertEquals("Choose Frame", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.puzzle_list);
        // The frame list is laid out in two columns.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // A slant cell opens the picker; a cancelled pick starts nothing.
        list.getChildAt(0).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        // Result code 0 is a cancelled pick, and 918 uses -1, a successful one.
        shadowOf(main).receiveResult(pick, 0, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        list.getChildAt(0).performClick();
        pick = shadowOf(main).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)); // one photo a frame
        shadowOf(main).receiveResult(pick, -1, new Intent().setData(Uri.fromFile(new File(photo(Color.RED)))));
        CollageEditorActivity editor = TestApp.next(main, CollageEditorActivity.class);
        Intent in = editor.getIntent();
        // The defaults 9 and 0 differ from the expected values, so a missing extra fails the
        // check; a slant cell gives type 0, two pieces and theme 0.
        assertEquals("0 2 0", in.getIntExtra("type", 9) + " " + in.getIntExtra("piece_size", 0)
                + " " + in.getIntExtra("theme_id", 9));
        editor.findViewById(R.id.btn_save).performClick();
        // One photo for two areas: both show it.
        Bitmap saved = BitmapFactory.decodeFile(new BitmapUtils().getOutputMediaFile().getPath());
        near(Color.RED, saved, .2f, .5f);
        near(Color.RED, saved, .8f, .5f);

        // Going back must return to Home with the first drawer item checked.
        main.onBackPressed();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Home);
        assertTrue(main.navigationView.getMenu().getItem(0).isChecked());
    }

    // Columns with a red and a blue photo: the slant edge leans right at the top.
    @Test
    public void slantAndStraightLayoutsDifferInTheirAreas() throws Exception {
        int[] c = {Color.RED, Color.BLUE};
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo(c[0]), photo(c[1])));
        // For t = 1 the two points fall on either side of a straight middle line. For t = 0 the
        // top point at .55 still shows the first photo because the slant edge leans right there,
        // and the bottom point at .45 shows the second.
        for (int t = 0; t < 2; t++) {
            View v = Robolectric.buildActivity(CollageEditorActivity.class, new Intent().putExtra("type", t)
                    .putExtra("piece_size", 2).putExtra("photo_path", paths)).setup().get().findViewById(R.id.puzzle_view);
            // setup() has laid out the activity, so the view has its real size to draw into.
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            near(c[t], b, .55f, .1f);
            near(c[1 - t], b, .45f, .9f);
        }
    }
}
