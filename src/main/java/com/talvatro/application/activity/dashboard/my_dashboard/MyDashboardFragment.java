/*
 * Renders a dashboard snapshot, passed in through newInstance, as sections for balances, app
 * points, favorite slots, messages and achievements, each with its own list or text and tap
 * target. onViewCreated reads the MyDashboard back from the arguments and calls one configure
 * method per section; most sections leave the layout untouched for null data, while empty data
 * hides them or shows an empty-state text. Achievements depend on a session-wide total kept in
 * SessionUserApplication: when it is -1 it is fetched first through PlayerService, and the section
 * is shown only when the total is above zero. The listeners at the end open other activities
 * through pushActivity.
 */
package com.talvatro.application.activity.dashboard.my_dashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.inject.Inject;
import com.obtaza.component.view.button.TypefacedButton;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.utility.Logcat;
import com.obtaza.utility.validation.StringValidation;
import com.obtaza.widgets.list.OCListView;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.dashboard.achievements.AchievementsActivity;
import com.talvatro.application.activity.dashboard.achievements.AchievementsDetailActivity;
import com.talvatro.application.activity.dashboard.achievements.in_progress.AchievementsInProgressListViewAdapter;
import com.talvatro.application.activity.dashboard.menu.MenuFragment;
import com.talvatro.application.activity.dashboard.my_app_points.MyAppPointsDetailActivity;
import com.talvatro.application.activity.dashboard.my_dashboard.my_messages.MyMessagesActivity;
import com.talvatro.application.activity.dashboard.my_dashboard.my_rewards.MyRewardsActivity;
import com.talvatro.application.activity.game.map.MapGameActivity;
import com.talvatro.application.activity.my_club.my_messages.details.MyMessageDetailsActivity;
import com.talvatro.application.activity.my_club.my_rewards.balaces.BalanceAdapter;
import com.talvatro.application.activity.my_favorite_slots.MyFavoriteSlotsDetailActivity;
import com.talvatro.application.util.AchievementsUtils;
import com.talvatro.domain.model.player.MyMessage;
import com.talvatro.domain.model.property.dashboard.Achievement;
import com.talvatro.domain.model.property.dashboard.FavoriteSlots;
import com.talvatro.domain.model.property.dashboard.MyAppPoint;
import com.talvatro.domain.model.property.dashboard.MyDashboard;
import com.talvatro.domain.model.property.dashboard.field.holder.AchievementFieldHolder;
import com.talvatro.domain.model.property.dashboard.field.holder.BalanceFieldHolder;
import com.talvatro.domain.model.property.dashboard.field.holder.MyMessageFieldHolder;
import com.talvatro.domain.model.property.game.GamePosition;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;

import roboguice.inject.InjectView;

public class MyDashboardFragment extends AbstractFragment {

    //region Constants

    public static final String TAG = "MyDashboardFragment";
    /**
     * Key under which newInstance stores the dashboard and onViewCreated reads it back; both sides
     * must use this same constant.
     */
    private static final String EXTRA_KEY_MY_DASHBOARD = "EXTRA_KEY_MY_DASHBOARD";

    //endregion

    //region Property

    private MenuFragment.OnSelectedMenuItemListener mOnSelectedMenuItemListener;

    //endregion

    //region Fields

    private AchievementFieldHolder mAchievement;

    //endregion

    //region Views

    @InjectView(R.id.container_my_app_point)
    private View mContainerMyPointView;
    @InjectView(R.id.fragment_my_dashboard_line_top_my_app_point)
    private View mLineTopMyAppPointView;
    @InjectView(R.id.container_my_app_point_textview_title)
    private TypefacedTextView mTextViewMyAppPointsTitle;
    @InjectView(R.id.container_my_app_point_textview_points)
    private TypefacedTextView mTextViewMyAppPoints;
    @InjectView(R.id.container_my_app_point_textview_description)
    private TypefacedTextView mTextViewMyAppPointsDescription;

    @InjectView(R.id.container_balance_textvview_title)
    private TypefacedTextView mTextViewTitleMyBalance;

    @InjectView(R.id.container_balance_hlisview)
    private HListView mHListViewBalance;

    @InjectView(R.id.container_favorite_slots_textview_title)
    private TypefacedTextView mTextViewFavoriteSlotsTitle;

    @InjectView(R.id.container_favorite_slots_listiview)
    private ListView mListViewFavoriteSlot;
    @InjectView(R.id.my_dashboard_view_all_slots_button)
    private TypefacedButton mButtonViewAllSlots;
    @InjectView(R.id.container_favorite_slots_textview_empty)
    private TypefacedTextView mTextViewMyFavoriteSlotsEmpty;

    @InjectView(R.id.fragment_my_dashboard_my_message_textview_title)
    private TypefacedTextView mTextViewMyMessagesTitle;
    @InjectView(R.id.fragment_my_dashboard_my_message_listiview)
    private OCListView mListViewMyMessages;
    @InjectView(R.id.fragment_my_dashboard_my_message_textview_empty)
    private TypefacedTextView mTextViewMyMessageEmpty;

    private View.OnClickListener onClickTitleAchievementListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            pushActivity(AchievementsActivity.class);
        }
    };

    @InjectView(R.id.fragment_my_dashboard_achievements_textview_title)
    private TypefacedTextView mTextViewAchievementsTitle;

    @InjectView(R.id.fragment_my_dashboard_achievements_listiview)
    private ListView mListViewAchievements;
    @InjectView(R.id.fragment_my_dashboard_achievements_textview_empty)
    private TypefacedTextView mTextViewAchievementsEmpty;

    @InjectView(R.id.fragment_my_dashboard_view_all_achievements_button)
    private TypefacedButton mButtonViewAllAchievements;


    //endregion

    //region Services

    @Inject
    private PlayerService mPlayerService;

    //endregion

    //region Factory Methods

    public static MyDashboardFragment newInstance(final MyDashboard myDashboard) {
        // The dashboard travels as a Serializable in the arguments Bundle rather than in a field,
        // so it is still available when the framework recreates the fragment with its saved
        // arguments.
        MyDashboardFragment fragment = new MyDashboardFragment();

        Bundle extra = new Bundle();
        extra.putSerializable(EXTRA_KEY_MY_DASHBOARD, myDashboard);

        fragment.setArguments(extra);

        return fragment;
    }

    //endregion

    //region LifeCycle

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement MenuFragment.OnSelectedMenuItemListener; otherwise
            // attaching fails at once with a RuntimeException wrapping the ClassCastException.
            mOnSelectedMenuItemListener = (MenuFragment.OnSelectedMenuItemListener) activity;
        } catch (ClassCastException e) {
            throw new RuntimeException(getActivity().getClass().getSimpleName() + " must implement the suicide listener to use this fragment", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments or a null dashboard, nothing is configured and every section keeps its
        // layout defaults, including no listener on the view-all slots button.
        if (getArguments() != null) {
            final MyDashboard mMyDashboard = (MyDashboard) getArguments().getSerializable(EXTRA_KEY_MY_DASHBOARD);

            if (mMyDashboard != null) {
                // All sections share one try block in this order, so an exception thrown by any
                // configure method skips every later section and the view-all slots listener, and
                // is only printed.
                try {
                    configureMyBalances(mMyDashboard.balances);
                    configureMyAppPoints(mMyDashboard.points);
                    configureFavoriteSlots(mMyDashboard.favoriteSlots);
                    configureMyMessage(mMyDashboard.messages);

                    // A total of -1 makes achievements wait for a fetch that first sets the
                    // session total; any other value, including 0, uses the dashboard's
                    // achievements right away.
                    if (SessionUserApplication.getTotalAchievements() == -1)
                        getAchievement(mMyDashboard);
                    else
                        configureAchievements(mMyDashboard.achievements);

                    mButtonViewAllSlots.setOnClickListener(onClickButtonViewAllSlotsListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //endregion

    //region Methods

    private void getAchievement(final MyDashboard mMyDashboard) {
        // The handler is bound to the host activity; onSuccess configures the section later, after
        // onViewCreated has returned.
        mPlayerService.getAchievements(new RequestHandler<AchievementFieldHolder>(getActivity()) {
            @Override
            public void onSuccess(AchievementFieldHolder response) {
                try {
                    // The total is reduced to a flag: 0 when both completed and inProgress are
                    // null, else 1. For example, a response with only inProgress set stores 1 and
                    // configureAchievements shows the section, while both null stores 0 and hides
                    // it; later dashboards then skip this request.
                    SessionUserApplication.setTotalAchievements((response.completed == null && response.inProgress == null) ? 0 : 1);
                    // The fetched response only decides visibility; the items shown still come
                    // from the dashboard passed in.
                    configureAchievements(mMyDashboard.achievements);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //endregion

    //region Configure

    private void configureMyBalances(final BalanceFieldHolder balances) throws Exception {
        // A null holder leaves the title and list as laid out; a null items array sets the title
        // but attaches no adapter or click listener.
        if (balances != null) {
            mTextViewTitleMyBalance.setText(balances.title);

            if (balances.items != null) {
                mHListViewBalance.setAdapter(new BalanceAdapter(getActivity(), balances.items, mImageLoaderVolley));
                mHListViewBalance.setOnItemClickListener(onItemClickBalancesListener);
            }
        }
    }

    private void configureMyAppPoints(final MyAppPoint myAppPoint) throws Exception {
        // The app-points block and its separator line are hidden both when the object is missing
        // and when StringValidation.isEmpty reports its points text empty.
        if (myAppPoint == null) {
            mContainerMyPointView.setVisibility(View.GONE);
            mLineTopMyAppPointView.setVisibility(View.GONE);
        } else if (StringValidation.isEmpty(myAppPoint.points)) {
            mContainerMyPointView.setVisibility(View.GONE);
            mLineTopMyAppPointView.setVisibility(View.GONE);
        } else {
            mTextViewMyAppPointsTitle.setText(myAppPoint.title);
            mTextViewMyAppPoints.setText(myAppPoint.points);
            // The label is a fixed string and is not taken from myAppPoint.
            mTextViewMyAppPointsDescription.setText("POINTS");
            // Both the number and its label open the points detail screen, which receives no
            // extras and loads its own data through PlayerService.
            mTextViewMyAppPoints.setOnClickListener(onClickListenerMyAppPoints);
            mTextViewMyAppPointsDescription.setOnClickListener(onClickListenerMyAppPoints);
        }
    }

    private void configureFavoriteSlots(FavoriteSlots favoriteSlots) throws Exception {
        if (favoriteSlots != null) {
            mTextViewFavoriteSlotsTitle.setText(favoriteSlots.title);

            // Only a non-empty array gets an adapter; a null array and a zero-length array share
            // the empty branch.
            if (favoriteSlots.items != null && favoriteSlots.items.length > 0) {
                mListViewFavoriteSlot.setAdapter(new FavoriteSlotAdapter(getActivity(), favoriteSlots.items));
                mListViewFavoriteSlot.setOnTouchListener(onTouchListener);
                mListViewFavoriteSlot.setOnItemClickListener(onItemClickFavoriteSlotListener);
            } else {
                // In the empty case the list is resized to the container_empty dimension, and the
                // empty text takes taps, opening the same all-slots screen as the button.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.container_empty));
                mListViewFavoriteSlot.setLayoutParams(params);
                mTextViewMyFavoriteSlotsEmpty.setVisibility(View.VISIBLE);
                mTextViewMyFavoriteSlotsEmpty.setOnClickListener(onClickButtonViewAllSlotsListener);
            }
        }
    }

    private void configureMyMessage(MyMessageFieldHolder message) throws Exception {
        if (message != null) {
            mTextViewMyMessagesTitle.setText(message.title);

            // Same pattern as favorite slots: null and zero-length item arrays both fall to the
            // empty text.
            if (message.items != null && message.items.length > 0) {
                mListViewMyMessages.setAdapter(new MyMessageAdapter(getActivity(), message.items));
                mListViewMyMessages.setOnTouchListener(onTouchListener);
                mListViewMyMessages.setOnItemClickListener(onItemClickMyMessagesListener);

                // The view-all button lives in the list's footer, so it is wired only in this
                // branch; with no messages there is no button listener, and the empty text has no
                // tap action.
                mListViewMyMessages.findViewInFooterById(R.id.container_footer_messages_button_view_all).setOnClickListener(onClickButtonViewAllMessagesListener);
            } else {
                mTextViewMyMessageEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void configureAchievements(final AchievementFieldHolder achievements) throws Exception {
        // A null holder leaves the achievements views untouched and mAchievement unchanged.
        if (achievements != null) {
            // Stored for onItemClickAchievementsListener, which indexes its items array by list
            // position.
            mAchievement = achievements;

            // At this point the session total is either a value already present or the 0/1 flag
            // just set by getAchievement.
            if (SessionUserApplication.getTotalAchievements() > 0) {

                mButtonViewAllAchievements.setOnClickListener(onClickButtonViewAllAchievementsListener);

                mTextViewAchievementsTitle.setText(achievements.title);
                mTextViewAchievementsTitle.setOnClickListener(onClickTitleAchievementListener);

                if (achievements.items != null && achievements.items.length > 0) {
                    // orderBy works on achievements.items, the same array later passed to the
                    // adapter and indexed by the item listener.
                    AchievementsUtils.orderBy(achievements.items);

                    mListViewAchievements.setAdapter(new AchievementsInProgressListViewAdapter(getActivity(), achievements.items, mImageLoaderVolley, achievements.progressBarBackgroundColor, achievements.progressBarColor));
                    mListViewAchievements.setOnTouchListener(onTouchListener);
                    mListViewAchievements.setOnItemClickListener(onItemClickAchievementsListener);
                } else {
                    mTextViewAchievementsEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                // With a total of 0 or less, the title, list and view-all button are hidden; the
                // empty text keeps its layout visibility.
                mTextViewAchievementsTitle.setVisibility(View.GONE);
                mListViewAchievements.setVisibility(View.GONE);
                mButtonViewAllAchievements.setVisibility(View.GONE);
            }
        }
    }

    //endregion

    //region Listeners

    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true for ACTION_MOVE consumes drags, so these nested lists do not scroll
            // on their own, while down and up events still reach the list and trigger item clicks.
            final int action = event.getAction();
            return (action == MotionEvent.ACTION_MOVE);
        }
    };

    private final AdapterView.OnItemClickListener onItemClickFavoriteSlotListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The slot's game positions are copied into an ArrayList so they can go in the
                // Bundle as a Serializable; a null positions array makes Arrays.asList throw,
                // which is only logged, so no screen opens.
                FavoriteSlotAdapter mAdapter = (FavoriteSlotAdapter) parent.getAdapter();
                Bundle extras = new Bundle();

                ArrayList<GamePosition> positions = new ArrayList<>(Arrays.asList(mAdapter.getItem(position).gamePositions));
                extras.putSerializable("KEY_EXTRA_LIST_GAME_POSITION", positions);

                pushActivity(MapGameActivity.class, extras);

            } catch (Exception e) {
                Logcat.e("onItemClickFavoriteSlotListener: ", e);
            }
        }
    };

    private final AdapterView.OnItemClickListener onItemClickMyMessagesListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final Bundle bundle = new Bundle();

            // There is no try block here, so an exception from the cast is not caught in this
            // listener.
            bundle.putSerializable("MY_MESSAGE_EXTRA_KEY", (MyMessage) parent.getAdapter().getItem(position));
            pushActivity(MyMessageDetailsActivity.class, bundle);
        }
    };

    private final AdapterView.OnItemClickListener onItemClickAchievementsListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            try {
                // position is used directly as an index into mAchievement.items, so the list must
                // show that array's items in order; an out-of-range index or a null mAchievement
                // is only logged, and nothing opens.
                final Achievement achievement = mAchievement.items[position];

                final String progressBgColor = mAchievement.progressBarBackgroundColor;
                final String progressColor = mAchievement.progressBarColor;

                final Bundle extras = new Bundle();
                extras.putSerializable("KEY_ACHIEVEMENT_EXTRA", achievement);
                extras.putString("KEY_PROGRESS_BG_COLOR_EXTRA", progressBgColor);
                extras.putString("KEY_PROGRESS_COLOR_EXTRA", progressColor);
                // Items from this list are always sent as not completed, together with the
                // holder's progress-bar colours.
                extras.putBoolean("KEY_ACHIEVEMENT_COMPLETED", false);

                pushActivity(AchievementsDetailActivity.class, extras);

            } catch (Exception ex) {
                Logcat.e("AdapterView.OnItemClickListener: ", ex);
            }
        }
    };

    private final it.sephiroth.android.library.widget.AdapterView.OnItemClickListener onItemClickBalancesListener = new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> adapterView, View view, int position, long id) {
            // Every balance item opens the same rewards screen; position and id are not used.
            pushActivity(MyRewardsActivity.class);
        }
    };

    private final View.OnClickListener onClickListenerMyAppPoints = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pushActivity(MyAppPointsDetailActivity.class);
        }
    };

    private final View.OnClickListener onClickButtonViewAllMessagesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pushActivity(MyMessagesActivity.class);
        }
    };

    private final View.OnClickListener onClickButtonViewAllSlotsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by the view-all slots button and the empty favorite-slots text.
            pushActivity(MyFavoriteSlotsDetailActivity.class);
        }
    };

    private final View.OnClickListener onClickButtonViewAllAchievementsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pushActivity(AchievementsActivity.class);
        }
    };

    //endregion
}
