/*
 * Drives MainActivity under Robolectric with native graphics, checking the toolbar, the
 * three-column grid and its spacing decoration, the picture Glide puts in each cell, and the
 * dialog a tap opens. Each test gets a fresh activity from start. The helpers share one rhythm:
 * act on a view, then drain the main looper with idle so that queued layout, scroll and callback
 * work has run before asserting. Pictures arrive asynchronously, so they go through awaitPicture,
 * and cells off screen must be scrolled to first because findViewByPosition only finds laid-out
 * children.
 */
package com.garrevel.dances.emotes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest
{
    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void start()
    {
        // setup() takes the activity through create, start and resume so the grid is attached;
        // idling afterwards lets the first layout pass fill the visible cells.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.recycler_view);
        idle();
    }

    private void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /* Glide decodes on its own threads and delivers on the main looper. */
    private void awaitPicture(ImageView view) throws InterruptedException
    {
        // Polls at most 500 times, 10 ms apart, so a picture has roughly five seconds to arrive
        // before the assertion fails.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void startsWithToolbarGridAndBackdrop() throws Exception
    {
        assertNotNull(activity.getSupportActionBar());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(72, grid.getAdapter().getItemCount());
        awaitPicture(activity.findViewById(R.id.backdrop));
    }

    @Test
    public void titleShowsOnlyWhileCollapsed()
    {
        CollapsingToolbarLayout bar = activity.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBar = activity.findViewById(R.id.appbar);
        // The expanded bar's title is a single space; after collapsing without animation and
        // idling, the app name appears, and expanding again restores the space.
        assertEquals(" ", bar.getTitle());
        appBar.setExpanded(false, false);
        idle();
        assertEquals(activity.getString(R.string.app_name), bar.getTitle());
        appBar.setExpanded(true, false);
        idle();
        assertEquals(" ", bar.getTitle());
    }

    private Rect offsets(boolean includeEdge, int position)
    {
        Rect rect = new Rect();
        // GridSpacingItemDecoration is an inner class of MainActivity, so it is built on the
        // activity instance; the state argument is passed as null.
        activity.new GridSpacingItemDecoration(3, 30, includeEdge)
                .getItemOffsets(rect, grid.getLayoutManager().findViewByPosition(position), grid, null);
        return rect;
    }

    @Test
    public void spacingSplitsGapsEvenlyAcrossColumns()
    {
        // With 3 columns and spacing 30, edges on give each cell 40 of horizontal offset in total
        // (30+10 in column 0, and 10+30 in column 2 for position 5), and only the first row gets a
        // top offset. With edges off each cell gets 20 (0+20 and 20+0), and rows after the first
        // get the 30 on top instead.
        assertEquals(new Rect(30, 30, 10, 30), offsets(true, 0));
        assertEquals(new Rect(10, 0, 30, 30), offsets(true, 5));
        assertEquals(new Rect(0, 0, 20, 0), offsets(false, 0));
        assertEquals(new Rect(20, 30, 0, 0), offsets(false, 5));
    }

    private void assertShows(int position, int drawable) throws InterruptedException
    {
        grid.scrollToPosition(position);
        idle();
        ImageView view = (ImageView) grid.getLayoutManager().findViewByPosition(position);
        awaitPicture(view);
        // The shown bitmap's centre is computed from its own size, so the check still holds if
        // Glide scaled the picture; a single pixel of the decoded resource serves as the
        // reference.
        Bitmap shown = ((GlideBitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(activity.getResources(), drawable);
        assertEquals(expected.getPixel(48, 48), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void eachItemShowsItsOwnPicture() throws Exception
    {
        // Positions 0 and 71 are the first and last of the 72 items, so the second call has to
        // scroll before the cell exists.
        assertShows(0, R.drawable.baller);
        assertShows(71, R.drawable.zany);
    }

    private VideoView assertTapPlays(int position, int video)
    {
        grid.getLayoutManager().findViewByPosition(position).performClick();
        // getLatestDialog returns the most recently created dialog, which here is the one
        // playVideo just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // setContentView placed the VideoView as the only child of the content frame, so child 0
        // is that view.
        VideoView view = (VideoView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("android.resource://com.garrevel.dances.emotes/" + video, shadowOf(view).getVideoURIString());
        assertTrue(view.isPlaying());
        return view;
    }

    @Test
    public void tapPlaysThatItemsVideoUntilItEnds()
    {
        VideoView first = assertTapPlays(0, R.raw.baller);
        // The completion listener is invoked by hand with a null player, which the adapter's
        // listener never reads; dismissing the dialog is the expected result.
        shadowOf(first).getOnCompletionListener().onCompletion(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A second tap after the first dialog has closed must open a new one with position 2's
        // video; position 2 is in the first row, so it is laid out without scrolling.
        assertTapPlays(2, R.raw.boneless);
    }
}
