/*
 * Shows the player's rewards screen by firing two independent PlayerService requests once the view
 * exists, one for the rewards summary and one for the offers list, and filling the page from
 * whichever callback arrives. The rewards response fills the header text and image, the horizontal
 * balance list and the points line graph, and places a GraphFragment for the tier chart. The
 * offers response fills a swipeable pager whose circle indicator is wired to the lockable scroll
 * view. The toolbar gets an info icon tinted from the global asset colour that opens the club
 * information screen.
 */
package com.talvatro.application.activity.my_club.my_rewards;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

public class MyReawrdsFragment extends AbstractFragment {

    public static final String TAG = "menu_myrewards";

    @InjectView(R.id.fragment_my_rewards_lockable_scrollview)
    private LockableScrollView  mLockableScrollView;

    @InjectView(R.id.container_header_my_rewards_text_subtitle)
    private TypefacedTextView   mSubTitle;

    @InjectView(R.id.container_header_my_rewards_textview_title)
    private TypefacedTextView   mTitle;

    @InjectView(R.id.container_header_my_rewards_imageview_volley)
    private ImageViewVolley     mImage;

    @InjectView(R.id.container_points_earned_by_session_linegraph)
    private LineGraph           mLineGraph;

    @InjectView(R.id.container_balance_hlisview)
    private HListView           mHListView;

    @InjectView(R.id.container_my_offers_viewpager)
    private ViewPager           mViewPagerFreePlay;

    @InjectView(R.id.container_my_offers_indicator)
    private CirclePageIndicator mIndicator;

    @Inject
    private PlayerService       mPlayerService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_rewards, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the framework never invokes onCreateOptionsMenu for this fragment, so
        // the info icon would not appear.
        setHasOptionsMenu(true);
        // Both requests start together and neither waits for the other, so the rewards and offers
        // sections may fill in either order.
        getMyRewards();
        getAllOffer();
    }

    private void getMyRewards() {
        mPlayerService.getMyRewards(new RequestHandler<MyReward>(getActivity()) {

            @Override
            public void onSuccess(MyReward myRewards) {
                // Every rendering step shares one try block, so the first failure logs its stack
                // trace and skips every step after it. For example, an error in configureLineGraph
                // means configurePieGraph never runs and no tier chart is shown.
                try {
                    mTitle.setText(myRewards.title);
                    mSubTitle.setText(myRewards.subtitle);
                    mImage.setImageUrl(myRewards.imageUrl, mImageLoaderVolley.newImageLoaderInDisk());
                    mHListView.setAdapter(new BalanceAdapter(getActivity(), myRewards.balances, mImageLoaderVolley));
                    configureLineGraph(myRewards.sessionData);
                    configurePieGraph(myRewards);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void configureLineGraph(SessionData[] points) throws Exception {
        // A null session array leaves whatever the graph already shows untouched, and the method
        // returns without error.
        if (points != null) {
            // Clearing first keeps a later response from drawing its line on top of an earlier
            // one.
            mLineGraph.removeAllLines();
            Line line = new Line();

            for (SessionData point : points) {
                // intValue truncates any fractional points, so 12.9 points is plotted as 12.
                line.addPoint(new LinePoint(point.title, point.date, point.points.intValue()));
            }
            mLineGraph.addLine(line);
        }
    }

    private void configurePieGraph(MyReward myReward) throws Exception {
        // The container is in this fragment's own view, so the child fragment manager holds the
        // GraphFragment, and each successful response replaces the previous one.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = GraphFragment.newInstance(myReward);
        transaction.replace(R.id.fragment_my_rewards_container_graph_fragment, fragment);
        transaction.commit();

    }

    private void getAllOffer() {
        mPlayerService.getMyOffers(new RequestHandler<MyOffer[]>(getActivity()) {
            @Override
            public void onSuccess(MyOffer[] response) {
                // A null offers response leaves the pager empty and the indicator in its layout
                // state.
                if (response != null) {
                    try {
                        mViewPagerFreePlay.setAdapter(new MyOfferPageAdapter(getFragmentManager(), response));
                        mIndicator.setViewPager(mViewPagerFreePlay);
                        // The scroll view is registered as the page-change listener, so it is told
                        // whenever the user swipes between offers.
                        mIndicator.setOnPageChangeListener(mLockableScrollView);
                        // With zero or one offer there is nothing to page through. INVISIBLE hides
                        // the dots but keeps their space in the layout.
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.club_info_menu, menu);
        try {
            Drawable myDrawable = menu.getItem(0).getIcon();
            // mutate gives this menu its own drawable state, so the tint does not leak to other
            // places that share the same icon resource.
            Drawable drawable = myDrawable.mutate();
            // An unparseable colour string or a missing asset throws, which is caught below, and
            // the icon then keeps its default colour.
            drawable.setColorFilter(Color.parseColor(mAssetSession.getGlobalAsset().asset.global.navigationBarTintColor),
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
            default:
                break;
        }

        // The superclass result is returned even after the info screen is pushed, so the info item
        // is never reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

}
