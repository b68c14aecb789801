/*
 * Builds the main screen: a collapsing app bar with a backdrop image, and below it a three-column
 * grid of emote items fed to AlbumsAdapter as two resource-ID lists, one of raw videos and one of
 * drawable images. onCreate must run its steps in order: the layout is inflated before any
 * findViewById, and recyclerView is assigned before prepareAlbums attaches the adapter to it. The
 * collapsing listener and the grid decoration keep their own state and only react to framework
 * callbacks.
 */
package com.garrevel.dances.emotes;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity
{

    /**
     * Created once in prepareAlbums and attached to recyclerView there.
     */
    private AlbumsAdapter adapter;
    /**
     * Assigned in onCreate before prepareAlbums runs, because prepareAlbums calls setAdapter on
     * it.
     */
    private RecyclerView recyclerView;

    /**
     * setContentView comes first because every later step looks views up in that layout. The
     * backdrop is loaded last, so a failure there does not stop the grid from being built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initCollapsingToolbar();

        recyclerView = findViewById(R.id.recycler_view);
        // The span count of 3 here must equal the one given to GridSpacingItemDecoration on the
        // next line. Otherwise the decoration computes columns that differ from the ones the
        // layout manager draws.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The 10dp gap is converted to pixels once, so spacing is the same physical size on any
        // screen density. Passing true also puts the gap around the grid's outer edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        prepareAlbums();

        // Any exception from the image load is printed and ignored, so the screen still opens
        // without a backdrop.
        try {
            Glide.with(this).load(R.drawable.kapak).into((ImageView) findViewById(R.id.backdrop));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the app name only when the app bar is fully collapsed, and keeps the title blank while
     * any part of the backdrop is showing.
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);
        // The listener keeps its state in its own two fields across callbacks.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Tracks whether the app name is currently set, so the title is only reset once after
            // the bar starts to expand again, not on every offset change.
            boolean isShow = false;
            // -1 means the scroll range has not been read yet; the first callback fills it in.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when fully expanded down to minus the total scroll
                // range when fully collapsed. With a range of 300, an offset of -300 sums to 0 and
                // shows the title, while -299 does not.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }


    /**
     * Builds the two resource lists in matching order and hands them to a new adapter on the grid.
     */
    private void prepareAlbums()
    {
        // Each list below has 72 entries, and both are kept in the same order, entry for entry.
        // Adding, removing or moving an entry in one list without doing the same in the other
        // shifts every later pairing.
        List<Integer> videoList = new ArrayList<>();
        videoList.add(R.raw.baller);
        videoList.add(R.raw.bestmates);
        videoList.add(R.raw.boneless);
        videoList.add(R.raw.breakdown);
        videoList.add(R.raw.breakin);
        videoList.add(R.raw.breakingpoint);
        videoList.add(R.raw.bringit);
        videoList.add(R.raw.brushyourshoulders);
        videoList.add(R.raw.calculated);
        videoList.add(R.raw.chicken);
        videoList.add(R.raw.click);
        videoList.add(R.raw.confused);
        videoList.add(R.raw.dab);
        videoList.add(R.raw.dancemooves);
        videoList.add(R.raw.dip);
        videoList.add(R.raw.discofever);
        videoList.add(R.raw.eagle);
        videoList.add(R.raw.electroshuffle);
        videoList.add(R.raw.facepalm);
        videoList.add(R.raw.fingerguns);
        videoList.add(R.raw.flapper);
        videoList.add(R.raw.flippinsexy);
        videoList.add(R.raw.floss);
        videoList.add(R.raw.freestylin);
        videoList.add(R.raw.fresh);
        videoList.add(R.raw.gentlemansdab);
        videoList.add(R.raw.groovejam);
        videoList.add(R.raw.gunshow);
        videoList.add(R.raw.hootenanny);
        videoList.add(R.raw.hype);
        videoList.add(R.raw.infinitedab);
        videoList.add(R.raw.jubilation);
        videoList.add(R.raw.kickups);
        videoList.add(R.raw.kisskiss);
        videoList.add(R.raw.laughitup);
        videoList.add(R.raw.makeitrain);
        videoList.add(R.raw.orangejustice);
        videoList.add(R.raw.poplock);
        videoList.add(R.raw.popcorn);
        videoList.add(R.raw.puresalt);
        videoList.add(R.raw.rambunctious);
        videoList.add(R.raw.rawr);
        videoList.add(R.raw.reanimated);
        videoList.add(R.raw.redcard);
        videoList.add(R.raw.respect);
        videoList.add(R.raw.ridethepony);
        videoList.add(R.raw.rockout);
        videoList.add(R.raw.rockpaperscissors);
        videoList.add(R.raw.rocketrodeo);
        videoList.add(R.raw.rocketspinner);
        videoList.add(R.raw.salute);
        videoList.add(R.raw.slowclap);
        videoList.add(R.raw.snap);
        videoList.add(R.raw.sparkler);
        videoList.add(R.raw.squatkick);
        videoList.add(R.raw.starpower);
        videoList.add(R.raw.stepitup);
        videoList.add(R.raw.swipeit);
        videoList.add(R.raw.take14);
        videoList.add(R.raw.takethel);
        videoList.add(R.raw.therobot);
        videoList.add(R.raw.theworm);
        videoList.add(R.raw.thumbsdown);
        videoList.add(R.raw.thumbsup);
        videoList.add(R.raw.tidy);
        videoList.add(R.raw.trueheart);
        videoList.add(R.raw.truelove);
        videoList.add(R.raw.waterworks);
        videoList.add(R.raw.wave);
        videoList.add(R.raw.wiggle);
        videoList.add(R.raw.youreawesome);
        videoList.add(R.raw.zany);

        // Must follow the same order as videoList above.
        List<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.baller);
        imageList.add(R.drawable.best_mates);
        imageList.add(R.drawable.boneless);
        imageList.add(R.drawable.breakdown);
        imageList.add(R.drawable.breakin_);
        imageList.add(R.drawable.breaking_point);
        imageList.add(R.drawable.bring_it);
        imageList.add(R.drawable.brush_your_shoulders);
        imageList.add(R.drawable.calculated);
        imageList.add(R.drawable.chicken);
        imageList.add(R.drawable.click);
        imageList.add(R.drawable.confused);
        imageList.add(R.drawable.dab);
        imageList.add(R.drawable.dance_moves);
        imageList.add(R.drawable.dip);
        imageList.add(R.drawable.disco_fever);
        imageList.add(R.drawable.eagle);
        imageList.add(R.drawable.electro_shuffle);
        imageList.add(R.drawable.face_palm);
        imageList.add(R.drawable.finger_guns);
        imageList.add(R.drawable.flapper);
        imageList.add(R.drawable.flippin__sexy);
        imageList.add(R.drawable.floss);
        imageList.add(R.drawable.freestylin_);
        imageList.add(R.drawable.fresh);
        imageList.add(R.drawable.gentlemans_dab);
        imageList.add(R.drawable.groove_jam);
        imageList.add(R.drawable.gun_show);
        imageList.add(R.drawable.hootenanny);
        imageList.add(R.drawable.hype);
        imageList.add(R.drawable.infinite_dab);
        imageList.add(R.drawable.jubilation);
        imageList.add(R.drawable.kick_ups);
        imageList.add(R.drawable.kiss_kiss);
        imageList.add(R.drawable.laugh_it_up);
        imageList.add(R.drawable.make_it_rain);
        imageList.add(R.drawable.orange_justice);
        imageList.add(R.drawable.pop_lock);
        imageList.add(R.drawable.popcorn);
        imageList.add(R.drawable.pure_salt);
        imageList.add(R.drawable.rambunctions);
        imageList.add(R.drawable.rawr);
        imageList.add(R.drawable.reanimated);
        imageList.add(R.drawable.red_card);
        imageList.add(R.drawable.respect);
        imageList.add(R.drawable.ride_the_pony);
        imageList.add(R.drawable.rock_out);
        imageList.add(R.drawable.rock_paper_scissors);
        imageList.add(R.drawable.rocket_rodeo);
        imageList.add(R.drawable.rocket_spinner);
        imageList.add(R.drawable.salute);
        imageList.add(R.drawable.slow_clap);
        imageList.add(R.drawable.snap);
        imageList.add(R.drawable.sparkler);
        imageList.add(R.drawable.squat_kick);
        imageList.add(R.drawable.star_power);
        imageList.add(R.drawable.step_it_up);
        imageList.add(R.drawable.swipe_it);
        imageList.add(R.drawable.take_14);
        imageList.add(R.drawable.take_the_l);
        imageList.add(R.drawable.the_robot);
        imageList.add(R.drawable.the_worm);
        imageList.add(R.drawable.thumbs_down);
        imageList.add(R.drawable.thumbs_up);
        imageList.add(R.drawable.tidy);
        imageList.add(R.drawable.true_heart);
        imageList.add(R.drawable.true_love);
        imageList.add(R.drawable.waterworks);
        imageList.add(R.drawable.wave);
        imageList.add(R.drawable.wiggle);
        imageList.add(R.drawable.you_re_awesome);
        imageList.add(R.drawable.zany);

        // The adapter gets both lists in a fixed order: videos first, then images.
        adapter = new AlbumsAdapter(this, videoList, imageList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /*
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
    {

        /**
         * Number of grid columns. Each item's column is its position modulo this value.
         */
        private int spanCount;
        /**
         * Gap size in pixels, shared out between the items on either side of it.
         */
        private int spacing;
        /**
         * When true, the outer edges of the grid also get a full gap, and so does the top of the
         * first row.
         */
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge)
        {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * Sets each item's offsets so that every gap between columns adds up to exactly spacing.
         * The code multiplies before it divides, which keeps integer rounding small.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            int position = parent.getChildAdapterPosition(view); //item position
            int column = position % spanCount; //item column

            // With 3 columns and a spacing of 30, the left and right offsets come out as 30 and
            // 10, 20 and 20, then 10 and 30. Each inner gap is 10+20 or 20+10, which makes 30, and
            // each outer edge is also 30.
            if (includeEdge)
            {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets a top gap. Every other row's top gap comes from the
                // bottom offset of the row above it.
                if (position < spanCount)
                {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            }
            else
            {
                // With 3 columns and a spacing of 30, the left and right offsets come out as 0 and
                // 20, 10 and 10, then 20 and 0. Each inner gap is still 30, and the outer edges
                // get none.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;

                // Every row except the first gets a top gap, which spaces the rows apart without
                // adding anything above the grid.
                if (position >= spanCount)
                {
                    outRect.top = spacing;
                }
            }
        }
    }

    /*
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // Scales dp by the display density and rounds to the nearest pixel, so 10dp at a density
        // of 2.0 gives 20px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
