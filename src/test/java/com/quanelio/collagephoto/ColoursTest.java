/*
 * Drives the drawer's background entry end to end: the colour grid must hold one cell per entry of
 * the colour array, a tap on a cell must open the editor filled with that colour and with its
 * restore button gone, and back must return the main screen to Home.
 */
package com.quanelio.collagephoto;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.acitvity.ImageEditor;
import com.quanelio.collagephoto.acitvity.MainActivity;
import com.quanelio.collagephoto.fragment.BackgroundSelection;
import com.quanelio.collagephoto.fragment.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ColoursTest {

    @Test
    public void drawerBackgroundOpensTheEditorOnTheTappedColour() throws Exception {
        MainActivity main = TestApp.start();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_background));
        // Fragment transactions are queued, so running them now lets the title and grid checks see
        // the new fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(main.getString(R.string.txt_background), main.getTitle());

        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
        int[] colours = main.getResources().getIntArray(R.array.colors_array);
        assertEquals(colours.length, grid.getAdapter().getItemCount());
        // A RecyclerView makes no children until it is measured and laid out, so without these two
        // calls getChildAt(2) would be null; 480x800 must leave room for a third cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(2).performClick();

        ImageEditor editor = TestApp.next(main, ImageEditor.class);
        TestApp.idleFor(100);
        // The editor's drawable must carry colours[2], the same index as the tapped cell.
        assertEquals(colours[2], ((ColorDrawable) ImageEditor.imageView.getDrawable()).getColor());
        assertEquals(View.GONE, editor.findViewById(R.id.restore_button).getVisibility());

        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Home);
    }
}
