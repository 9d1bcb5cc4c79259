/*
 * Runs the app's online parts against a local stub server that is started before each test and
 * stopped after it. background() walks Home's background button into the picture grid and on into
 * the editor; online() opens the photo search screen, and search() types and submits a query.
 * Answers arrive asynchronously, so the waits go through until(), which advances the looper in 50
 * ms steps and then asserts the condition.
 */
package com.quanelio.collagephoto;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.TextView;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.acitvity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.*;
import java.util.function.BooleanSupplier;

import static android.app.DownloadManager.*;
import static android.content.Context.*;
import static com.quanelio.collagephoto.utils.BitmapUtils.imageFlicker;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest {
    Process server;
    MainActivity main;
    FlickerActivity fa;
    RecyclerView grid;
    TextView text;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        main = TestApp.start();
    }

    @After
    public void stop() {
        server.destroy();
    }

    static void until(BooleanSupplier done) throws Exception {
        // At most 100 rounds of 50 ms, about 5 s; the final assert fails if the condition never
        // held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) TestApp.idleFor(50);
        assertTrue(done.getAsBoolean());
    }

    // Home's background button, a tap on the 2nd picture: the editor shows it from its URL
    ImageEditor background() throws Exception {
        main.findViewById(R.id.bglayout).performClick();
        BackgroundImagesSelection bg = TestApp.next(main, BackgroundImagesSelection.class);
        grid = bg.findViewById(R.id.recycler_view);
        until(() -> grid.getChildCount() > 1);
        // One grid item per file in the stub folder, so adding or removing a stub changes the
        // expected count.
        assertEquals(new File("stubs/server_files/backgrounds").list().length, grid.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Child 1 is the second cell; the selection screen must finish after the tap.
        grid.getChildAt(1).performClick();
        assertTrue(bg.isFinishing());
        TestApp.idleFor(50);
        ImageEditor ed = TestApp.next(main, ImageEditor.class);
        // The reference colour is read from the stub file itself at (32,32), so the check follows
        // that file's content.
        int green = BitmapFactory.decodeFile("stubs/server_files/backgrounds/bg_green.png").getPixel(32, 32);
        // Picasso: the picture replaces the grey placeholder
        until(() -> ((BitmapDrawable) ImageEditor.imageView.getDrawable()).getBitmap().getPixel(32, 32) == green);
        return ed;
    }

    // Home's online button: the "Meme" search
    void online() throws Exception {
        main.findViewById(R.id.onlinememelayout).performClick();
        fa = TestApp.next(main, FlickerActivity.class);
        grid = fa.findViewById(R.id.recyclerView_flickr_photos);
        text = fa.findViewById(R.id.editText_search);
        // The default search must show three photos before the test goes on.
        until(() -> grid.getChildCount() == 3);
    }

    void search(String s) {
        text.setText(s);
        fa.findViewById(R.id.search_click).performClick();
    }

    @Test
    public void serverBackground() throws Exception {
        background();
    }

    @Test
    public void photoSearch() throws Exception {
        online();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        text.setText(" sun set");
        text.onEditorAction(6); // IME_ACTION_DONE
        // The padded two-word query must match one photo.
        until(() -> grid.getChildCount() == 1);
        search("me me");
        until(() -> grid.getChildCount() == 3);
        // The third result's picture must open the editor with that photo's full URL under
        // imageFlicker.
        grid.getChildAt(2).findViewById(R.id.imageView_flickr).performClick();
        assertEquals("http://127.0.0.1:8089/files/photos/meme_dog.png", TestApp.next(fa, ImageEditor.class).getIntent().getStringExtra(imageFlicker));
        // The drawer's online entry must show the same search list inside main, titled txt_online.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_online, 0);
        TestApp.idleFor(100);
        assertNotNull(main.findViewById(R.id.recyclerView_flickr_photos));
        assertEquals(main.getString(R.string.txt_online), main.getTitle());
    }

    @Test
    public void downloadIntoEditor() throws Exception {
        ImageEditor ed = background();
        View restore = ed.findViewById(R.id.restore_button);
        assertEquals(View.GONE, restore.getVisibility());
        // The editor queued a download; its first request gives the source URL and the destination
        // file.
        ShadowRequest r = shadowOf(shadowOf((DownloadManager) ed.getSystemService(DOWNLOAD_SERVICE)).getRequest(0));
        // The test fetches the file from the stub server into the destination itself; the
        // broadcasts below only report a status.
        Files.copy(new URL(r.getUri().toString()).openStream(), Paths.get(r.getDestination().getPath()));
        for (int status : new int[] {STATUS_FAILED, STATUS_SUCCESSFUL}) {
            // Checked before each broadcast, so restore must still be hidden after the failure
            // report and only appear after success.
            assertEquals(View.GONE, restore.getVisibility());
            r.setStatus(status);
            ed.sendBroadcast(new Intent(ACTION_DOWNLOAD_COMPLETE).putExtra(EXTRA_DOWNLOAD_ID, 0L));
            TestApp.idleFor(100);
        }
        // originalBitmap is private, so it is read by reflection.
        Field f = ImageEditor.class.getDeclaredField("originalBitmap");
        f.setAccessible(true); // 64 px: the picture, not the view's cache
        assertEquals(64, ((Bitmap) f.get(ed)).getWidth());
        // VISIBLE is 0 and the other visibilities are positive, so a zero sum means all three
        // controls are visible.
        assertEquals(0, restore.getVisibility() + ed.blurImageButton.getVisibility() + ed.filterButton.getVisibility());
    }

    @Test
    public void searchErrors() throws Exception {
        online();
        // A blank query must send nothing, so the three earlier results stay.
        search("  ");
        TestApp.idleFor(300);
        assertEquals(3, grid.getChildCount()); // nothing sent
        search("zebra");
        // A query with no match must drop the adapter and show a toast.
        until(() -> grid.getAdapter() == null);
        assertEquals("No Result Found...", getTextOfLatestToast());
        // With no active network, the search must toast at once.
        shadowOf((ConnectivityManager) fa.getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("meme");
        assertEquals("No Internet Connection", getTextOfLatestToast());
        // Kills the stub server and waits for it to exit, so the background grid's request fails
        // and adds the third toast.
        server.destroyForcibly().waitFor();
        main.findViewById(R.id.bglayout).performClick();
        TestApp.next(main, BackgroundImagesSelection.class);
        until(() -> shownToastCount() == 3);
        assertEquals("No Internet Connection", getTextOfLatestToast());
    }
}
