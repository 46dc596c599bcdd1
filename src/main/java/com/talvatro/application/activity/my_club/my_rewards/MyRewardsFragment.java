/*
 * Fills the player's rewards screen from two separate service requests started in onViewCreated,
 * one for the rewards summary and one for the offers list. The rewards callback writes the header
 * texts and image, the balance list, a single-line graph of session points, and a pie-graph child
 * fragment. The offers callback builds the offer pager and wires its dot indicator to the scroll
 * view. An options menu adds an info action whose icon is tinted from the global asset colour, and
 * which opens the club information screen.
 */
package com.talvatro.application.activity.my_club.my_rewards;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.obtaza.component.view.scrollview.LockableScrollView;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.my_club.club_info.ClubInformationSupportActivity;
import com.talvatro.application.activity.my_club.my_rewards.balaces.BalanceAdapter;
import com.talvatro.application.activity.my_club.my_rewards.graph.GraphFragment;
import com.talvatro.application.activity.my_club.my_rewards.my_offers.MyOfferPageAdapter;
import com.talvatro.application.widget.graph.line.Line;
import com.talvatro.application.widget.graph.line.LineGraph;
import com.talvatro.application.widget.graph.line.LinePoint;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.player.my_offer.MyOffer;
import com.talvatro.domain.model.player.my_rewards.MyReward;
import com.talvatro.domain.model.player.my_rewards.SessionData;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;
import com.viewpagerindicator.CirclePageIndicator;

import it.sephiroth.android.library.widget.HListView;

import roboguice.inject.InjectView;

public class MyRewardsFragment extends AbstractFragment {

    public static final String TAG = "menu_myrewards";

    @InjectView(R.id.container_header_my_rewards_imageview_volley)
    private ImageViewVolley mImage;

    @InjectView(R.id.container_header_my_rewards_textview_title)
    private TypefacedTextView mTitle;

    @InjectView(R.id.container_header_my_rewards_text_subtitle)
    private TypefacedTextView mSubTitle;

    @InjectView(R.id.fragment_my_rewards_lockable_scrollview)
    private LockableScrollView mLockableScrollView;

    @InjectView(R.id.container_my_offers_viewpager)
    private ViewPager mViewPagerFreePlay;

    @InjectView(R.id.container_my_offers_indicator)
    private CirclePageIndicator mIndicator;

    @InjectView(R.id.container_balance_hlisview)
    private HListView mHListView;

    /** Graphic */
    @InjectView(R.id.container_points_earned_by_session_linegraph)
    private LineGraph mLineGraph;

    /**
     * Single source of both the rewards and the offers requests made below.
     */
    @Inject
    private PlayerService mPlayerService;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        return inflater.inflate(R.layout.fragment_my_rewards, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CirclePageIndicator takes this radius in raw pixels, so the dot size is not scaled by
        // screen density.
        mIndicator.setRadius(5.0f);
        // Without this flag the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // below, and the info item would not appear.
        setHasOptionsMenu(true);

        // Both requests are asynchronous and independent, so they can complete in either order and
        // neither reads the other's data.
        getMyRewards();
        getAllOffer();
    }

    private void getMyRewards() {
        // Only onSuccess is overridden; failures go to RequestHandler's own handling.
        mPlayerService.getMyRewards(new RequestHandler<MyReward>(getActivity()) {
            @Override
            public void onSuccess(final MyReward myRewards) {
                // One try covers every view update, so an exception at any step skips the later
                // steps; a failing line graph, for example, leaves the pie graph unset. A null
                // response fails at the first line and is caught here.
                try {
                    mTitle.setText(myRewards.title);
                    mSubTitle.setText(myRewards.subtitle);
                    mImage.setImageUrl(myRewards.imageUrl, mImageLoaderVolley.newImageLoaderInDisk());
                    // A new adapter is set on each successful response, replacing any earlier
                    // balance list.
                    mHListView.setAdapter(new BalanceAdapter(getActivity(), myRewards.balances, mImageLoaderVolley));
                    /** My rewards graphic line */
                    configureLineGraph(myRewards.sessionData);
                    /** My rewards graphic Pie */
                    configurePieGraph(myRewards);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null array leaves the current graph untouched, while an empty array clears it and adds one
     * line with no points. A null points value in any entry throws NullPointerException after
     * removeAllLines has run, so the caller catches it and the graph is left empty.
     */
    private void configureLineGraph(final SessionData[] points) throws Exception {
        if (points != null) {
            // Clearing first keeps repeated responses from stacking extra lines on the graph.
            mLineGraph.removeAllLines();

            Line line = new Line();
            for (SessionData point : points) {
                line.addPoint(new LinePoint(point.title, point.date, point.points.intValue()));
            }

            mLineGraph.addLine(line);
        }
    }

    /**
     * The container is in this fragment's own view, so the GraphFragment goes through the child
     * fragment manager; each successful rewards response replaces the previous one.
     */
    private void configurePieGraph(MyReward myReward) throws Exception {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_my_rewards_container_graph_fragment, GraphFragment.newInstance(myReward));
        // commit is asynchronous, and it throws IllegalStateException once the fragment's state is
        // saved; the caller's catch block absorbs that.
        transaction.commit();
    }

    /**
     * Get all offer and insert then to ViewPager
     */
    private void getAllOffer() {
        mPlayerService.getMyOffers(new RequestHandler<MyOffer[]>(getActivity()) {
            @Override
            public void onSuccess(final MyOffer[] response) {
                // A null response is ignored, so any pager set up earlier stays as it was.
                if (response != null) {
                    try {
                        mViewPagerFreePlay.setAdapter(new MyOfferPageAdapter(getChildFragmentManager(), response));
                        // setViewPager must come after setAdapter, because CirclePageIndicator
                        // throws IllegalStateException for a pager without an adapter.
                        mIndicator.setViewPager(mViewPagerFreePlay);
                        // The indicator takes the pager's page-change listener slot for itself, so
                        // the scroll view gets page events forwarded through the indicator.
                        mIndicator.setOnPageChangeListener(mLockableScrollView);

                        // With zero or one offer the dots are hidden, and with two or more they
                        // stay. INVISIBLE still reserves their layout space.
                        if (response.length <= 1) {
                            mIndicator.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /** Club Info menu */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.club_info_menu, menu);
        try {
            // The code assumes the menu resource's first item is the info button. mutate stops the
            // colour filter from reaching other users of the same drawable. A null in the asset
            // chain or a colour string that parseColor rejects is caught, and the icon keeps its
            // default colour.
            menu.getItem(0).getIcon().mutate().setColorFilter(
                            Color.parseColor(mAssetSession.getGlobalAsset().asset.global.navigationBarTintColor),
                            PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_info_button_info:
                pushActivity(ClubInformationSupportActivity.class);
                break;
            default:
                break;
        }
        // The superclass result is returned even when the info item was handled here.
        return super.onOptionsItemSelected(item);
    }
}
