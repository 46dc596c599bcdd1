/*
 * Loads the player's app-point record from PlayerService when the screen is created and shows it
 * as a header total above a list of PointsEarned entries. The asynchronous callback stores the
 * response in mMyAppPoint, fills the header, then builds the list adapter from pointsEarnedList,
 * so the header tap listeners and the adapter exist only after that callback. Tapping the date,
 * description or amount header sorts that shared array in place, ascending by the tapped field,
 * and tells the adapter to redraw.
 */
package com.talvatro.application.activity.dashboard.my_app_points;

import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.widgets.list.OCListView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.domain.model.property.dashboard.MyAppPoint;
import com.talvatro.domain.model.property.dashboard.PointsEarned;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.util.Arrays;
import java.util.Comparator;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_my_app_points_detail)
public class MyAppPointsDetailActivity extends AbstractFragmentActivity {
    //region Views
    @InjectView(R.id.activity_my_app_points_detail_oclistview)
    private OCListView mMyAppPointsFragmentListview;
    //endregion

    //region Other Views

    @InjectView(R.id.container_header_my_app_points_detail_textview_points)
    private TypefacedTextView myAppPointsPoints;
    @InjectView(R.id.container_header_my_app_points_detail_textview_date)
    private TypefacedTextView titleDate;
    @InjectView(R.id.container_header_my_app_points_detail_textview_description)
    private TypefacedTextView titleDescription;
    @InjectView(R.id.container_header_my_app_points_detail_textview_amount_earned)
    private TypefacedTextView titleAmountEarned;

    //endregion

    //region Services

    @Inject
    private PlayerService mPlayerService;

    //endregion

    //region Fields

    private MyAppPoint mMyAppPoint;
    /**
     * Built from the array the sort listeners reorder; it stays null when the response has no
     * pointsEarnedList, and in that case the listeners are never attached.
     */
    private MyAppPointsAdapter myAppPointsAdapter;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //region Calling Method
        getMyAppPoints();
        //endregion
    }

    //region Call Services

    private void getMyAppPoints() {
        // Each onCreate issues a fresh request; until onSuccess runs, the header and list stay as
        // the layout defines them.
        mPlayerService.getMyAppPoints(new RequestHandler<MyAppPoint>(this) {
            @Override
            public void onSuccess(MyAppPoint response) {
                // Any exception from the steps below, including one from a null response, is
                // printed and swallowed; if configureHeaders throws, configureListview is skipped
                // and the list stays empty.
                try {
                    mMyAppPoint = response;
                    configureHeaders();
                    configureListview(mMyAppPoint.pointsEarnedList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //endregion

    //region Configure

    private void configureHeaders() throws NullPointerException {
        // This is the record's total, not one entry's amount.
        myAppPointsPoints.setText(mMyAppPoint.pointsEarned);
        // The sort listeners are attached only here, after mMyAppPoint is set and only when it has
        // entries, so a header tap never runs before the data has loaded or without a list.
        if (mMyAppPoint.pointsEarnedList != null) {
            titleDate.setOnClickListener(onClickListenerTitleDate);
            titleDescription.setOnClickListener(onClickListenerTitleDescription);
            titleAmountEarned.setOnClickListener(onClickListenerTitleAmountEarned);
        }
    }

    private void configureListview(PointsEarned[] items) {
        if (items != null) {
            myAppPointsAdapter = new MyAppPointsAdapter(MyAppPointsDetailActivity.this, items);
            mMyAppPointsFragmentListview.setAdapter(myAppPointsAdapter);
        }
    }

    //endregion

    //region Listeners

    private final View.OnClickListener onClickListenerTitleDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Arrays.sort on objects is stable, so entries with equal dates keep the order left by
            // the previous header tap; every entry's date must be non-null because compareTo is
            // called on it.
            Arrays.sort(mMyAppPoint.pointsEarnedList, new Comparator<PointsEarned>() {
                public int compare(PointsEarned pointsEarned1, PointsEarned pointsEarned2) {
                    return pointsEarned1.date.compareTo(pointsEarned2.date);
                }
            });

            // The sort changes the array without the adapter knowing, so this call is what makes
            // the list redraw in the new order.
            myAppPointsAdapter.notifyDataSetChanged();
        }
    };

    private final View.OnClickListener onClickListenerTitleDescription = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Arrays.sort(mMyAppPoint.pointsEarnedList, new Comparator<PointsEarned>() {
                public int compare(PointsEarned pointsEarned1, PointsEarned pointsEarned2) {
                    return pointsEarned1.description.compareTo(pointsEarned2.description);
                }
            });
            myAppPointsAdapter.notifyDataSetChanged();
        }
    };

    private final View.OnClickListener onClickListenerTitleAmountEarned = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Arrays.sort(mMyAppPoint.pointsEarnedList, new Comparator<PointsEarned>() {
                public int compare(PointsEarned pointsEarned1, PointsEarned pointsEarned2) {
                    // Order follows the compareTo of the pointsEarned field's own type, always
                    // ascending, so repeated taps sort the same way again rather than toggling.
                    return pointsEarned1.pointsEarned.compareTo(pointsEarned2.pointsEarned);
                }
            });
            myAppPointsAdapter.notifyDataSetChanged();
        }
    };

    //endregion
}
