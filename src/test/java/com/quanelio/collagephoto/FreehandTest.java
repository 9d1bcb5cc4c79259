/*
 * Tests the freehand cut-out path: the drawer's Cut out entry, a picked picture cropped in the
 * crop screen, an outline drawn on FreeHandErase, the preview's Use button, and the cut arriving
 * in the editor as a sticker. draw() traces a box with touch events and answers the dialog that
 * follows. save() writes a two-colour picture whose halves let the second test check, in picture
 * pixels, where the cut falls; that test reads the result from GlobalClass.freeHandBitmap.
 */
package com.quanelio.collagephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.ImageView;
import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.acitvity.*;
import com.yalantis.ucrop.UCropActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import java.io.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreehandTest {

    // A finger circles the middle, then taps -1 (yes) or -2 (no)
    static View draw(Activity e, int button) throws Exception {
        View v = e.findViewById(R.id.container);
        // w is a quarter of the view width; the box spans x from w to 3w and y from the middle
        // minus w/2 to the middle plus w/2, e.g. 100..300 by 250..350 for a 400x600 view.
        int w = v.getWidth() / 4, y = v.getHeight() / 2 - w / 2;
        int[] p = {w, y, 3 * w, y, 3 * w, y + w, w, y + w, w, y + w};
        // Five events: i 0 is ACTION_DOWN, i 8 ACTION_UP and the rest ACTION_MOVE; the lift
        // repeats the bottom-left corner.
        for (int i = 0; i < 10; i += 2)
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : i == 8 ? 1 : 2, p[i], p[i + 1], 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestApp.idleFor(50);
        return v;
    }

    // 300x200 PNG: left half blue, right half green
    static Intent save() throws Exception {
        File f = new File(android.os.Environment.getExternalStorageDirectory(), "pic.png");
        Bitmap.createScaledBitmap(Bitmap.createBitmap(new int[]{Color.BLUE, Color.GREEN}, 2, 1, Bitmap.Config.ARGB_8888),
                300, 200, false).compress(Bitmap.CompressFormat.PNG, 0, new FileOutputStream(f));
        // Both the data Uri and the ImagePath extra point at pic.png.
        return new Intent().setData(Uri.fromFile(f)).putExtra("ImagePath", f.getPath());
    }

    @Test
    public void cutOutJob() throws Exception {
        MainActivity main = TestApp.start();
        TestApp.tapDrawerEntry(main, "Cut out");
        // It opens no screen of its own, so Home stays the marked entry
        assertTrue(main.navigationView.getMenu().getItem(0).isChecked());
        ShadowActivity sm = shadowOf(main);
        // -1 is RESULT_OK; answering the picker with pic.png must start the crop screen next.
        sm.receiveResult(sm.getNextStartedActivity(), -1, save());
        Activity u = TestApp.next(main, UCropActivity.class);
        ((Toolbar) u.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_crop, 0);
        for (int i = 0; i < 50 && shadowOf(u).getResultCode() != -1; i++) TestApp.idleFor(100);
        sm.receiveResult(u.getIntent(), -1, shadowOf(u).getResultIntent());
        Intent open = sm.peekNextStartedActivity();
        // After the crop, the next start must be the erase screen on temp.jpg, with no background
        // change in progress.
        assertTrue(!GlobalClass.isBackgroundChanger && open.getStringExtra("ImagePath").endsWith("/temp.jpg"));
        assertTrue(TestApp.next(main, FreeHandErase.class).findViewById(R.id.img_caliber).isShown());
        // A second erase screen built from the same intent, with img_caliber hidden, is the one
        // the outline is drawn on.
        Activity e = Robolectric.buildActivity(FreeHandErase.class, open).setup().get();
        assertFalse(e.findViewById(R.id.img_caliber).isShown());
        draw(e, -1);
        Activity pre = TestApp.next(e, FreeHandCropPreviewActivity.class);
        Bitmap cut = ((BitmapDrawable) ((ImageView) pre.findViewById(R.id.img_preview)).getDrawable()).getBitmap();
        pre.findViewById(R.id.btn_use).performClick();
        // Use must close both the erase screen and the preview.
        assertTrue(e.isFinishing() && pre.isFinishing());
        Activity ed = TestApp.next(pre, ImageEditor.class);
        ViewGroup g = ed.findViewById(R.id.sticker_image_view);
        // assertSame: the sticker holds the very Bitmap object the preview showed.
        assertSame(cut, ((BitmapDrawable) ((ImageView) g.getChildAt(0)).getDrawable()).getBitmap());
        // The main picture stays empty and the background changer button is shown, so the editor
        // starts from the cut-out alone.
        assertNull(((ImageView) ed.findViewById(R.id.selected_image_view)).getDrawable());
        assertTrue(ed.findViewById(R.id.btn_bg_changer).isShown());
    }

    @Test
    public void cutAtPictureScale() throws Exception {
        Activity e = Robolectric.buildActivity(FreeHandErase.class, save()).setup().get();
        // Round the picture's (75,63)-(225,137); No: red outline gone, stays
        View v = draw(e, -2);
        v.setDrawingCacheEnabled(true);
        // After No, the middle of the left quarter draws plain blue again, and no screen is
        // started.
        assertEquals(Color.BLUE, v.getDrawingCache().getPixel(v.getWidth() / 4, v.getHeight() / 2));
        assertNull(shadowOf(e).getNextStartedActivity());
        draw(e, -1);
        Bitmap b = GlobalClass.freeHandBitmap;
        // The cut keeps the picture's own 300x200 size, and (90,100) sits inside the outline on
        // the blue half.
        assertTrue(b.getWidth() == 300 && b.getHeight() == 200 && b.getPixel(90, 100) == Color.BLUE);
        // The OR is 0 only if each sample is 0, i.e. fully transparent: x 60 and 240 lie outside
        // 75..225, and y 50 and 150 lie outside 63..137.
        assertEquals(0, b.getPixel(60, 100) | b.getPixel(240, 100) | b.getPixel(150, 50) | b.getPixel(150, 150));
    }
}
