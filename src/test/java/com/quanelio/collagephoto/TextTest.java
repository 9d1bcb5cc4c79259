/*
 * Robolectric tests that drive the editor's text tools as a user would. Each test starts the app
 * from its launcher with TestApp, opens the editor from the main screen, and then works its
 * buttons, dialogs, custom keyboard and poetry and quote lists. The helpers share the editor e
 * that setUp builds. After a child screen finishes, re pauses and resumes the screen being
 * checked, standing in for the user coming back to it. Dialog checks read ShadowDialog's latest
 * dialog, so each press must come right after the action that opened that dialog.
 */
package com.quanelio.collagephoto;

import android.app.*;
import android.inputmethodservice.*;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.acitvity.*;
import com.quanelio.collagephoto.utils.BitmapUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

	ImageEditor e;

	@Before
	public void setUp() {
		// Resets the static text fields to the hint string before the app starts, so each test
		// begins from the same shared state.
		BitmapUtils.textWrite = BitmapUtils.textWrite2 = GlobalClass.gContext.getString(R.string.text_hint);
		Activity m = TestApp.start();
		c(m, R.id.editorlayout);
		e = TestApp.next(m, ImageEditor.class);
	}

	static void c(Activity a, int id) {
		a.findViewById(id).performClick();
		// idle(0) runs the main-looper tasks that are already due, without moving the clock
		// forward.
		idle(0);
	}

	static void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void re(Activity a) {
		// Pausing and then resuming stands in for the user coming back from a finished child
		// screen.
		getInstrumentation().callActivityOnPause(a);
		getInstrumentation().callActivityOnResume(a);
	}

	TextToWrite edit() {
		c(e, R.id.text_edit);
		return TestApp.next(e, TextToWrite.class);
	}

	static Dialog d() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Expects the latest dialog to be an AlertDialog.
	 */
	static void press(int button) {
		((AlertDialog) d()).getButton(button).performClick();
		idle(0);
	}

	/**
	 * Sends a down at (x, y), then the given action shifted by (dx, dy). For example, drag sends a
	 * move from (10, 10) to (30, 50).
	 */
	static void touch(View v, float x, float y, int action, float dx, float dy) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + dx, y + dy, 0));
	}

	static String s(TextView t) {
		return t.getText().toString();
	}

	void save(String text) {
		TextToWrite t = edit();
		t.editText.setText(text);
		c(t, R.id.save_button);
		re(e);
	}

	@Test
	public void writeText() {
		save("Hi");
		assertEquals("Hi", s(e.textView));
		assertEquals(VISIBLE, e.stickerView.getVisibility());
		// The first pass discards the added "!" and the second pass keeps it, so the text gains it
		// only once and ends as "Hi!".
		for (int b : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			TextToWrite t = edit();
			t.editText.append("!");
			t.onBackPressed();
			assertEquals("Do you want to save your text?", s((TextView) d().findViewById(android.R.id.message)));
			press(b);
			re(e);
		}
		assertEquals("Hi!", s(e.textView));
	}

	static void keyboard(TextToWrite t, int choice) {
		c(t, R.id.lang_chooser);
		((AlertDialog) d()).getListView().performItemClick(null, choice, choice);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	static void keys(KeyboardView kv, int... codes) {
		for (int code : codes) {
			for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
				if (k.codes[0] == code) {
					// Taps the centre of the key. The top padding is added because key positions
					// are read as starting below it.
					touch(kv, k.x + k.width / 2, k.y + k.height / 2 + kv.getPaddingTop(), MotionEvent.ACTION_UP, 0, 0);
				}
			}
		}
	}

	@Test
	public void hindiKeyboard() {
		TextToWrite t = edit();
		KeyboardView kv = (KeyboardView) t.findViewById(R.id.keyboardview);
		// TextToWrite attaches the custom keyboard for "Default" (isHindi = true).
		keyboard(t, 1);
		assertEquals(VISIBLE, kv.getVisibility());
		// Four letter keys, then -5 (Keyboard.KEYCODE_DELETE) removes the last one, which leaves
		// three characters.
		keys(kv, 2325, 2366, 2354, 2325, -5);
		assertEquals("काल", s(t.editText));
		t.onBackPressed();
		assertEquals(GONE, kv.getVisibility());
		t.editText.performClick();
		// -4 is Keyboard.KEYCODE_DONE. The test expects the first "keys" log entry to hold the
		// typed text.
		keys(kv, -4);
		assertEquals("काल", ShadowLog.getLogsForTag("keys").get(0).msg);
		// Choice 0 switches to the system keyboard, so tapping the field no longer shows the
		// custom one.
		keyboard(t, 0);
		t.editText.performClick();
		assertEquals(GONE, kv.getVisibility());
	}

	// The row's text shows where the user comes back.
	static void tap(Activity from, int button, Class<? extends Poetry> type, int array, int row, TextView shown) {
		c(from, button);
		Poetry p = TestApp.next(from, type);
		((RecyclerView) p.findViewById(R.id.poetry_list)).getChildAt(row).performClick();
		assertTrue(p.isFinishing());
		re((Activity) shown.getContext());
		assertEquals(p.getResources().getStringArray(array)[row], s(shown));
	}

	@Test
	public void poetryAndQuotes() {
		TextToWrite t = edit();
		// From TextToWrite the picked row fills editText; from the editor it fills e.textView
		// directly.
		tap(t, R.id.text_poetry, Poetry.class, R.array.poetry_array, 1, t.editText);
		tap(t, R.id.text_qoutes, Poetry.class, R.array.quotes_array, 2, t.editText);
		tap(t, R.id.text_quotes, QuotesActivity.class, R.array.quotes_array, 0, e.textView);
		tap(e, R.id.text_poetry, Poetry.class, R.array.poetry_array, 3, e.textView);
		tap(e, R.id.text_qoutes, Poetry.class, R.array.quotes_array, 1, e.textView);
	}

	@Test
	public void font() {
		c(e, R.id.text_font_chooser);
		ListView l = (ListView) d().findViewById(R.id.customFontList);
		assertEquals(20, l.getCount());
		// Row 6 loads font7, because the font files are numbered from 1.
		l.performItemClick(null, 6, 6);
		assertEquals("font/font7.TTF", shadowOf(e.textView.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void colour() {
		c(e, R.id.text_color_chooser);
		// The colour grid is the first child of the dialog's custom view, with one cell for each
		// colour.
		ViewGroup grid = (ViewGroup) ((ViewGroup) d().findViewById(android.R.id.custom)).getChildAt(0);
		int[] colors = e.getResources().getIntArray(R.array.colors_array);
		assertEquals(colors.length, grid.getChildCount());
		grid.getChildAt(3).performClick();
		assertEquals(colors[3], e.textView.getCurrentTextColor());
	}

	@Test
	public void size() {
		View panel = e.findViewById(R.id.seekbar_layout);
		c(e, R.id.text_size_chooser);
		assertEquals(VISIBLE, panel.getVisibility());
		((SeekBar) e.findViewById(R.id.text_size_seekbar)).setProgress(40);
		// Progress is applied as sp, so 40 at a scaledDensity of 2 gives 80 px.
		assertEquals(40 * e.getResources().getDisplayMetrics().scaledDensity, e.textView.getTextSize(), 0.1);
		c(e, R.id.text_size_chooser);
		assertEquals(GONE, panel.getVisibility());
	}

	static void drag(View v) {
		float x = v.getX(), y = v.getY();
		touch(v, 10, 10, MotionEvent.ACTION_MOVE, 20, 40);
		assertEquals(x + 20, v.getX(), 0.1);
		assertEquals(y + 40, v.getY(), 0.1);
	}

	@Test
	public void stickers() {
		c(e, R.id.btn_sticker);
		idle(100);
		RecyclerView list = (RecyclerView) e.findViewById(R.id.recycler_sticker);
		assertEquals(4, list.getChildCount());
		ViewGroup holder = (ViewGroup) e.findViewById(R.id.sticker_image_view);
		// n is the count before the pick, so the new sticker ends up at index n.
		int n = holder.getChildCount();
		list.getChildAt(2).performClick();
		View st = holder.getChildAt(n), handle = e.stickerView.getChildAt(1);
		drag(st);
		c(e, R.id.save_button);
		// Saving clears the frame backgrounds. After 3000 ms the handle shows again.
		assertNull(st.getBackground());
		assertNull(e.stickerView.getBackground());
		idle(3000);
		assertEquals(VISIBLE, handle.getVisibility());
		drag(e.stickerView);
		c(e, R.id.restore_button);
		assertEquals(n, holder.getChildCount());
	}

	@Test
	public void textToWriteRules() {
		save("Old");
		// Saving empty text keeps the earlier text.
		save("");
		assertEquals("Old", s(e.textView));
		TextToWrite t = edit();
		tap(t, R.id.text_poetry, Poetry.class, R.array.poetry_array, 0, t.editText);
		String p = s(t.editText);
		t.editText.append("!");
		// The edited text must survive a pause and resume of TextToWrite.
		re(t);
		assertEquals(p + "!", s(t.editText));
	}
}
