/*
 * Exercises the image editor on a striped 60x60 JPEG written before each test: blur and restore,
 * the filter strip, painting, saving and sharing, a background swap through the crop screen, the
 * back-press order and the ad slot. Each test opens the editor through open(), which runs the
 * activity's setup and then drains the main looper, and then works on it through short helpers.
 * Pictures are compared with sameAs or with edges(), which scores sharpness as the total red
 * change along the middle row, so blur lowers it.
 */
package com.quanelio.collagephoto;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import com.google.android.gms.ads.AdView;
import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.acitvity.ImageEditor;
import com.quanelio.collagephoto.utils.BitmapUtils;
import com.yalantis.ucrop.UCropActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
	/**
	 * setUp rewrites this file before every test, and tests decode it again as the expected
	 * picture.
	 */
	File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	ImageEditor ed;

	// temp.jpg: 60x60, black and white stripes 4 px wide
	@Before
	public void setUp() throws IOException {
		int[] c = new int[3600];
		// Index i runs row by row, so each row has 4 px stripes; since 60 is a multiple of 4 but
		// not 8, each row starts on the other colour from the row above. The raw middle row has 15
		// stripes, so 14 black/white steps of 255 red each, about 3570 for edges() before JPEG.
		for (int i = 0; i < c.length; i++) c[i] = i % 8 < 4 ? Color.BLACK : Color.WHITE;
		OutputStream out = new FileOutputStream(temp);
		// JPEG is lossy even at quality 100, so tests compare against decodeFile of this file
		// rather than against the array c.
		Bitmap.createBitmap(c, 60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}

	void open(Intent i) {
		ed = Robolectric.buildActivity(ImageEditor.class, i).setup().get();
		idleMainLooper(); // imageView.post
	}

	void open() { open(new Intent().putExtra(BitmapUtils.imageIntent, temp.getPath())); }

	View v(int id) { return ed.findViewById(id); }

	void click(int id) { v(id).performClick(); }

	SeekBar bar() { return (SeekBar) v(R.id.blur_seekbar); }

	/**
	 * The cast throws ClassCastException if the editor shows anything other than a BitmapDrawable.
	 */
	Bitmap shown() { return ((BitmapDrawable) ImageEditor.imageView.getDrawable()).getBitmap(); }

	static Bitmap snap(View v) {
		// Draws the view at its laid-out size into a new bitmap; a view with zero width or height
		// would make createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	// Sum of the red steps along the middle row
	static int edges(Bitmap b) {
		int s = 0, y = b.getHeight() / 2;
		// Starting at x = 1 compares each pixel with its left neighbour; only red is read, which
		// is enough for black and white stripes.
		for (int x = 1; x < b.getWidth(); x++) s += Math.abs(Color.red(b.getPixel(x, y)) - Color.red(b.getPixel(x - 1, y)));
		return s;
	}

	// Item pos of a strip laid out wide
	View item(int id, int pos) {
		// Laying the strip out 9999 px wide and 99 tall makes it create children for the low
		// positions; without a layout getChildAt returns null.
		v(id).layout(0, 0, 9999, 99);
		return ((ViewGroup) v(id)).getChildAt(pos);
	}

	/**
	 * The file that save_button writes and share_button sends, as the tests below check.
	 */
	File saved() { return new BitmapUtils().getOutputMediaFile(); }

	// Answers the dialog shown; its message
	String answer(int button) {
		// Presses one button of the newest dialog and drains the looper so the click's work runs
		// before the message text is read.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(button).performClick();
		idleMainLooper();
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void blurThenRestore() {
		open();
		Bitmap before = snap(ImageEditor.imageView);
		click(R.id.btn_img_blur);
		assertTrue(v(R.id.blur_layout).isShown());
		bar().setProgress(10);
		// Progress 10 must at least halve the stripe edges of the picture as first drawn.
		assertTrue(edges(shown()) < edges(before) / 2);
		bar().setProgress(0);
		// At zero the view must draw exactly as before, so zero blur gives back the unblurred
		// picture.
		assertTrue(snap(ImageEditor.imageView).sameAs(before));
		// Restore
		bar().setProgress(8);
		click(R.id.btn_sticker);
		item(R.id.recycler_sticker, 0).performClick();
		ViewGroup holder = (ViewGroup) v(R.id.sticker_image_view);
		assertEquals(1, holder.getChildCount());
		click(R.id.restore_button);
		// Progress and child count are both non-negative, so a sum of 0 means restore zeroed the
		// blur and removed the sticker.
		assertEquals(0, bar().getProgress() + holder.getChildCount());
		assertFalse(v(R.id.sticker_layout).isShown() || v(R.id.blur_layout).isShown());
		// Restore must also put back the decoded source picture pixel for pixel.
		assertTrue(shown().sameAs(BitmapFactory.decodeFile(temp.getPath())));
	}

	@Test
	public void filters() {
		open();
		click(R.id.btn_filter);
		// Drains again so work posted by the filter button runs before the thumbnails are read.
		idleMainLooper();
		// The plain picture, then six filtered ones
		Bitmap[] t = new Bitmap[7];
		for (int i = 0; i < 7; i++) {
			t[i] = ((BitmapDrawable) ((ImageView) item(R.id.thumbnails, i)).getDrawable()).getBitmap();
			// Position 0 must match itself and every later thumbnail must differ from it.
			assertEquals(i > 0, !t[i].sameAs(t[0]));
		}
		assertEquals(7, ((ViewGroup) v(R.id.thumbnails)).getChildCount());
		item(R.id.thumbnails, 2).performClick();
		// Tapping the third thumbnail must change the shown picture away from the plain source.
		assertFalse(shown().sameAs(BitmapFactory.decodeFile(temp.getPath())));
	}

	@Test
	public void paint() {
		open();
		click(R.id.btn_paint);
		assertTrue(v(R.id.paint_layout).isShown());
		Bitmap before = snap(ImageEditor.imageView);
		// With the starting paint, a stroke must cover the pixel 3 px below its line.
		assertEquals(0xFF3F51B5, stroke(3)); // colorPrimary
		click(R.id.btn_paint_clear);
		// Clear must remove the stroke, so the view draws as it did before painting.
		assertTrue(snap(ImageEditor.imageView).sameAs(before));
		click(R.id.btn_paint_setting);
		idleMainLooper();
		Dialog d = ShadowDialog.getLatestDialog();
		// Red, width 30
		((ViewGroup) d.findViewById(R.id.draw_colors)).getChildAt(2).performClick();
		((SeekBar) d.findViewById(R.id.draw_width)).setProgress(30);
		// Positive applies the chosen colour and width; the stroke must then reach 13 px below its
		// line, inside half of width 30.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0xFFF44336, stroke(13));
	}

	// A stroke from x 10 to 70 along the middle; the pixel dy below it
	static int stroke(int dy) {
		View v = ImageEditor.imageView;
		int y = v.getHeight() / 2;
		// Action 0 is ACTION_DOWN, 2 ACTION_MOVE and 1 ACTION_UP, so a goes down at x 10, moves at
		// x 40 and lifts at x 70; the pixel checked at x 40 lies mid-stroke.
		for (int a = 0; a < 3; a++) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a == 0 ? 0 : 3 - a, 10 + 30 * a, y, 0));
		return snap(v).getPixel(40, y + dy);
	}

	@Test
	public void saveAndShare() {
		open();
		click(R.id.save_button);
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
		// The picture: its stripes' edges
		assertEquals(edges(snap(v(R.id.image_layout))), edges(BitmapFactory.decodeFile(saved().getPath())), 500);
		click(R.id.share_button);
		// Share starts a chooser; the send intent itself is its EXTRA_INTENT.
		Intent send = shadowOf(ed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + "image/*", send.getAction() + send.getType());
		// Share must send the same file that save wrote, as a file Uri.
		assertEquals(Uri.fromFile(saved()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// A folder that can't be made: nothing is written, and only share's toast shows
		String dir = BitmapUtils.SCAN_DIR;
		// A folder path under temp.jpg, which is a file, cannot be created; SCAN_DIR is static, so
		// it is put back before any assertion can fail and carry it into other tests.
		BitmapUtils.SCAN_DIR = temp.getPath() + "/";
		int toasts = ShadowToast.shownToastCount();
		click(R.id.share_button);
		BitmapUtils.SCAN_DIR = dir;
		assertEquals("Save the image first!", ShadowToast.getTextOfLatestToast());
		// Exactly one new toast, so the failed save added none of its own.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void backgroundChange() throws Exception {
		open(new Intent().putExtra(BitmapUtils.imageFreeCrop, true));
		click(R.id.btn_bg_changer);
		ShadowActivity s = shadowOf(ed);
		// -1 is Activity.RESULT_OK; answering the picker with temp.jpg must lead the editor to
		// start the crop screen.
		s.receiveResult(s.getNextStartedActivityForResult().intent, -1, new Intent().setData(Uri.fromFile(temp)));
		Intent crop = s.getNextStartedActivityForResult().intent;
		UCropActivity u = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
		((Toolbar) u.findViewById(com.yalantis.ucrop.R.id.toolbar)).getMenu().performIdentifierAction(com.yalantis.ucrop.R.id.menu_crop, 0);
		// Polls up to 50 times, 100 ms apart, until the crop screen sets RESULT_OK.
		for (int i = 0; i < 50 && shadowOf(u).getResultCode() != -1; i++) TestApp.idleFor(100);
		s.receiveResult(crop, -1, shadowOf(u).getResultIntent());
		Bitmap pic = BitmapFactory.decodeFile(temp.getPath());
		// The editor must show exactly what temp.jpg now decodes to.
		assertTrue(shown().sameAs(pic));
		// Blur starts from it: it is originalBitmap
		bar().setProgress(5);
		bar().setProgress(0);
		assertTrue(shown().sameAs(pic));
	}

	@Test
	public void leaving() {
		open();
		// Back closes the panels in this order, then asks
		int[] p = {R.id.seekbar_layout, R.id.blur_layout, R.id.filter_layout, R.id.sticker_layout, R.id.paint_layout};
		for (int id : p) v(id).setVisibility(View.VISIBLE);
		for (int i = 0; i < 5; i++) {
			ed.onBackPressed();
			// After back press i, panels 0..i must be hidden and the rest still shown, so each
			// press closes one panel in the array's order.
			for (int j = 0; j < 5; j++) assertEquals(j > i, v(p[j]).isShown());
		}
		// With every panel closed, back asks the save question.
		ed.onBackPressed();
		assertEquals("Do you want to save your picture?", answer(AlertDialog.BUTTON_NEGATIVE));
		assertTrue(ed.isFinishing());
		// No toast at all, so declining skips the save.
		assertNull(ShadowToast.getTextOfLatestToast());
		open();
		// Dismissed: editing goes on, and a cut-out still arrives as a sticker
		ed.onBackPressed();
		// Cancelling dismisses the dialog without an answer, and the editor stays open.
		ShadowDialog.getLatestDialog().cancel();
		idleMainLooper();
		// The cut-out is handed over through the static GlobalClass.freeHandBitmap and then
		// announced by the broadcast; the editor must add it as one sticker.
		GlobalClass.freeHandBitmap = BitmapFactory.decodeFile(temp.getPath());
		ed.sendBroadcast(new Intent(GlobalClass.mBroadCast));
		idleMainLooper();
		assertEquals(1, ((ViewGroup) v(R.id.sticker_image_view)).getChildCount());
		click(R.id.restore_button);
		ed.onBackPressed();
		// Yes must save, show the save toast and finish the editor.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
		assertTrue(ed.isFinishing());
		snap(ImageEditor.imageView); // still drawn while it closes
	}

	@Test
	public void ads() {
		open();
		// Once set up, the editor's ads_layout must hold an AdView as its first child.
		assertTrue(((ViewGroup) v(R.id.ads_layout)).getChildAt(0) instanceof AdView);
	}
}
