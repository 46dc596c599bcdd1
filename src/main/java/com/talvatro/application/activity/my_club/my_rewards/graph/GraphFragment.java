/*
 * Shows the player's tier summary (name, expiry date and whole base points) with a tier chart
 * image, and rotates a lightning pointer to mark how far the points reach across the tiers. The
 * MyReward comes in the arguments bundle from newInstance, is read back in onViewCreated, and is
 * then used by the image loader and by the angle calculation. The angle is computed at once, but
 * the rotation starts two seconds later through a Handler.
 */
package com.talvatro.application.activity.my_club.my_rewards.graph;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.player.my_rewards.MyReward;
import com.talvatro.domain.model.player.my_rewards.TierDefinition;

import roboguice.inject.InjectView;

public class GraphFragment extends AbstractFragment {

    private static final String        KEY_EXTRA_MY_REWARDS = "KEY_EXTRA_MY_REWARDS";

    private MyReward                   mMyReward;

    @InjectView(R.id.fragment_graph_textview_points)
    private TextView                   mTextViewPoints;

    @InjectView(R.id.fragment_graph_textview_tier_expiry_date)
    private TextView                   mTextViewTierExpiryDate;

    @InjectView(R.id.fragment_graph_textview_name)
    private TextView                   mTextViewName;

    @InjectView(R.id.fragment_graph_pie_chart_image)
    private ImageViewVolley            mImageViewPieGraph;

    @InjectView(R.id.fragment_graph_imageview_lightning)
    private ImageView                  mLightning;

    private Handler                    mHandler             = new Handler();

    public static GraphFragment newInstance(MyReward myReward) {
        GraphFragment fragment = new GraphFragment();
        Bundle extras = new Bundle();
        // MyReward is stored as a Serializable, so it must implement Serializable, and the
        // fragment gets its own deserialized copy when restored.
        extras.putSerializable(KEY_EXTRA_MY_REWARDS, myReward);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_graph, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMyReward = (MyReward) getArguments().getSerializable(KEY_EXTRA_MY_REWARDS);
        mTextViewName.setText(mMyReward.tierName);
        mTextViewTierExpiryDate.setText(mMyReward.tierExpiryDate);
        mTextViewName.setText(mMyReward.tierName);
        // The cast drops any fractional part, so 150.7 base points is shown as 150.
        int points = (int) mMyReward.basePoints;
        mTextViewPoints.setText(points + "");
        loadImageGraph();
        configurePieGraph();
    }

    private void loadImageGraph() {
        mImageViewPieGraph.setImageUrl(mMyReward.tierChartImageUrl, mImageLoaderVolley.newImageLoaderInDisk());
    }

    /**
     * The angle is the sum of every tier arc the points fully pass, plus the filled share of the
     * tier they stop in. With 150 points and tiers of threshold 100 and arc 90, then threshold 300
     * and arc 180, the first tier adds the full 90 and the second adds (150-100)/(300-100)*180 =
     * 45, for 135 degrees.
     */
    private void configurePieGraph() {
        double value = mMyReward.basePoints;
        double lastThreshold = 0;
        float toDegrees = 0;
        for (TierDefinition tierDefinition : mMyReward.tierDefinition) {
            double threshold = tierDefinition.thresholdValue.intValue();
            double angle = tierDefinition.tierArcAngle;
            // lastThreshold moves forward only inside this branch, so once the points fall short
            // of a tier, that tier and all later ones add nothing.
            if (value > lastThreshold) {
                angle = (value < threshold) ? ((value - lastThreshold) / (threshold - lastThreshold)) * angle : angle;
                toDegrees += angle;
                lastThreshold = threshold;
            }
        }
        animateLightning(toDegrees);
    }

    private void animateLightning(final float toDegrees) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mLightning.clearAnimation();
                    DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
                    // The pivot is given in absolute pixels, 18dp across and 95dp down from the
                    // pointer view's top-left corner, scaled by screen density so it lands on the
                    // same spot on every display.
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, toDegrees, 18f * displayMetrics.density,
                            95f * displayMetrics.density);
                    // fillAfter leaves the pointer resting at the final angle when the five-second
                    // animation ends, instead of snapping back to zero.
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(5000);
                    mLightning.startAnimation(rotateAnimation);
                    Logcat.i("animeteLightning: ", "toDegress: " + toDegrees);
                } catch (Exception e) {
                    // A failure here, such as getActivity returning null because the fragment was
                    // detached during the two-second delay, is logged and the pointer is left
                    // still.
                    Logcat.e("animeteLightning: ", e);
                }
            }
        }, 2000);
    }

}
