/*
 * Shows the top-level dashboard menu, loaded from AssetService with every item whose id is
 * "menu_referfriend" removed, plus a share button that asks PlayerService for refer-a-friend text.
 * Tapping an item either slides in a MenuSubFragment for its sub-items or passes the item to the
 * host activity through OnSelectedMenuItemListener. While the user is logged in, a runnable
 * reposts itself on the handler to poll the stored rapid reserve id and write the remaining
 * minutes and reserve id into SessionUserApplication, then calls onResume so the shared static
 * adapter rebinds. onViewCreated starts that loop and onDestroyView drops its pending post.
 */
package com.talvatro.application.activity.dashboard.menu;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.utility.Logcat;
import com.obtaza.widgets.list.OCListView;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.SharePreferences;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.widget.button.ShareButton;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.asset.MenuAsset;
import com.talvatro.domain.model.rapidreserve.RRGetOutPara;
import com.talvatro.domain.service.asset.AssetService;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.domain.service.rapidreserve.RapidReserveService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MenuFragment extends AbstractFragment {


   @InjectView(R.id.fragment_menu_container)
   private LinearLayout mContainer;
   @InjectView(R.id.fragment_menu_oclistview)
   private OCListView mMenuListView;
   @InjectView(R.id.fragment_menu_button_refer_a_friend)
   private ShareButton mReferFriendButton;

   @Inject
   protected SharePreferences mSharedPreferences;

   @Inject
   private RapidReserveService mRapidReserveService;

   @Inject
   private PlayerService mPlayerService;

   /**
    * MenuSubFragment's back button finds this fragment by this tag to show it again, so it must be
    * added under this tag.
    */
   public static final String TAG = "MENU_FRAGMENT";

   private OnSelectedMenuItemListener mOnSelectedMenuItemListener;

   @Inject
   private AssetService mAssetService;

   public Handler handler = new Handler();

   /**
    * Preference key holding the current rapid reserve id as a string; the runnable skips the
    * server lookup when the stored value is empty.
    */
   public static final String RAPID_RESERVE_ID = "RAPID_RESERVE_ID";

   public static final String RAPID_RESERVE_MINUTES = "RAPID_RESERVE_MINUTES";

   /**
    * The host activity must implement this; both MenuFragment and MenuSubFragment cast their
    * activity to it in onAttach.
    */
   public interface OnSelectedMenuItemListener extends Serializable {
      public void onSelectedMenuItem(MenuAsset menuItem);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      try {
         // An activity that does not implement the interface fails here with a RuntimeException
         // wrapping the ClassCastException, so the fault shows at attach time rather than on the
         // first tap.
         mOnSelectedMenuItemListener = (OnSelectedMenuItemListener) activity;
      } catch (ClassCastException e) {
         throw new RuntimeException(getActivity().getClass().getSimpleName() +
                  " must implement the suicide listener to use this fragment", e);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_menu, container, false);
   }

   public Runnable runnable = new Runnable() {

      //region Runnable
      @Override
      public void run() {
         Logcat.i("run");

         if (SessionUserApplication.isLoggedIn()) {
            final String rapidReserveId = mSharedPreferences.getString(RAPID_RESERVE_ID);
            //Valid Rapid Reserve
            if (!"".equals(rapidReserveId)) {
               // The server status decides the session state: status 3 keeps the stored reserve
               // and copies its remaining minutes, while any other status clears the preference
               // and zeroes both session values.
               mRapidReserveService.getRapidReserve(new RequestHandler<RRGetOutPara>(getActivity()) {
                  @Override
                  public void onSuccess(RRGetOutPara rrGetOutPara) {
                     try {
                        if (rrGetOutPara.Status == 3L) {
                           SessionUserApplication.setRemainingMinutes((int) rrGetOutPara.MinutesRemaining);

                           SessionUserApplication.setRapidReserveID(Long.parseLong(rapidReserveId));
                        } else {
                           mSharedPreferences.putString(RAPID_RESERVE_ID, "");

                           SessionUserApplication.setRemainingMinutes(0);

                           SessionUserApplication.setRapidReserveID(0L);
                        }
                        // Called directly, not through the lifecycle, so that the static
                        // menuAdapter is notified and rows that read the session minutes redraw.
                        onResume();
                     } catch (Exception exception) {
                        exception.printStackTrace();
                     }
                  }
               }, Long.valueOf(rapidReserveId));
            } else if (SessionUserApplication.getRemainingMinutes() != 0) {
               SessionUserApplication.setRemainingMinutes(0);
               onResume();
            }
            // Poll interval depends on the stored id: an empty id reposts after 5000 ms, a stored
            // id after 60000 ms, so an active reserve costs one request per minute.
            handler.postDelayed(this, "".equals(rapidReserveId) ? 5000 : 60000);
         } else {
            // Dropping any pending post and not reposting ends the loop, as onDestroyView does;
            // only onViewCreated starts it again.
            handler.removeCallbacks(runnable);
            Logcat.i("Logged Out");
         }
      }
      //endregion
   };

   @Override
   public void onResume() {
      // Null until the first menu request succeeds, so an early resume just skips the refresh.
      if (menuAdapter != null) menuAdapter.notifyDataSetChanged();
      super.onResume();
   }

   @Override
   public void onDestroyView() {
      handler.removeCallbacks(runnable);
      super.onDestroyView();
   }

   /**
    * Static so MenuSubFragment can register a DataSetObserver on it; every notifyDataSetChanged
    * here also refreshes the open sub-menus. Replaced on each successful menu load.
    */
   public static MenuAdapter menuAdapter;

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      //Add runnable to check the status of RR
      handler.postDelayed(runnable, 1000);
      configureMenuBackground();
      mAssetService.getMenu(new RequestHandler<MenuAsset[]>(getActivity()) {
         @Override
         public void onSuccess(MenuAsset[] items) {
            if (items != null) {
               try {
                  // Any exception while building the adapter or title is printed and swallowed,
                  // leaving the list without an adapter or title.
                  menuAdapter = new MenuAdapter(getActivity(), removeReferFriend(items), mImageLoaderVolley, mAssetSession.getGlobalAsset().asset.global.menuRowTextColor);
                  mMenuListView.setAdapter(menuAdapter);
                  mMenuListView.setOnItemClickListener(onItemClickListener);
                  addClickListenerOnShareButton();
                  if (mAssetSession.isValidGlobalAsset())
                     configureMenuTitle();
               } catch (Exception exception) {
                  exception.printStackTrace();
               }
            }
         }

         @Override
         public void onFail(Exception e) {
            Logcat.e("MENU FRAGMENT", e);
         }
      });
   }

   private void configureMenuBackground() {
      try {
         // Color.parseColor throws on a malformed colour string; the catch keeps the layout's own
         // background instead of crashing.
         mContainer.setBackgroundColor(Color.parseColor(mAssetSession.getGlobalAsset().asset.global.menuBackgroundColor));
      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   private void configureMenuTitle() throws Exception {
      final TypefacedTextView menuTitle = (TypefacedTextView) mMenuListView.findViewInHeaderById(R.id.container_menu_header_textview_title);
      menuTitle.setText(mAssetSession.getMenuScreen().title);
      menuTitle.setTextColor(Color.parseColor(mAssetSession.getGlobalAsset().asset.global.menuTitleColor));
   }

   /**
    * Keeps the server order and drops items case-insensitively, e.g. ids [a, MENU_REFERFRIEND, b]
    * give [a, b]; an empty array gives an empty array, and an item with a null id throws to the
    * caller's catch.
    */
   private MenuAsset[] removeReferFriend(MenuAsset[] items) throws Exception {
      List<MenuAsset> listAux = new ArrayList<>();
      for (MenuAsset item : items) {
         if (!item.id.equalsIgnoreCase("menu_referfriend")) {
            listAux.add(item);
         }
      }
      MenuAsset[] newItems = new MenuAsset[listAux.size()];
      for (int i = 0; i < listAux.size(); i++) {
         newItems[i] = listAux.get(i);
      }
      return newItems;
   }

   /**
    * Logged-out users never see the button; logged-in users get the share request on click.
    */
   private void addClickListenerOnShareButton() {
      if (SessionUserApplication.isLoggedIn()) {
         mReferFriendButton.setOnClickListener(onClickListener);
      } else {
         mReferFriendButton.setVisibility(View.GONE);
      }
   }

   private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
         MenuAsset menuItem = (MenuAsset) adapterView.getItemAtPosition(position);
         // Items with sub-items open a sub-menu; only leaf items reach the host activity from this
         // list.
         if (menuItem.hasSubMenus()) {
            MenuSubFragment menuChildFragment = MenuSubFragment.newInstance(menuItem.title, menuItem.subMenus);
            pushSubMenu(menuItem, menuChildFragment);
         } else {
            mOnSelectedMenuItemListener.onSelectedMenuItem(menuItem);
         }
      }

      // Each sub-menu is tagged PREFIX plus the parent id, e.g. id "x" gives "sub_x"; if that tag
      // already exists the existing fragment is shown and the newly built instance is left unused,
      // so a parent's sub-menu is added at most once.
      private void pushSubMenu(MenuAsset menuItem, MenuSubFragment menuChildFragment) {
         final FragmentManager supportFragmentManager = getFragmentManager();
         final Fragment fragment = supportFragmentManager.findFragmentByTag(MenuSubFragment.PREFIX + menuItem.id);
         final FragmentTransaction ft = supportFragmentManager.beginTransaction();
         ft.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
         if (fragment == null) {
            ft.add(R.id.activity_dashboard_menu_container, menuChildFragment, MenuSubFragment.PREFIX + menuItem.id);
         } else {
            ft.show(fragment);
         }
         // Hiding rather than removing keeps this fragment, its list and its poll loop alive;
         // MenuSubFragment's back button shows it again by TAG.
         ft.hide(MenuFragment.this);
         ft.commit();
      }
   };

   private final View.OnClickListener onClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
         final RequestHandler<MessageOperationResult> referFriendRequestHandler = new RequestHandler<MessageOperationResult>(getActivity()) {
            @Override
            public void onSuccess(MessageOperationResult response) {
               // The share text comes from the server response, so nothing is shared until the
               // refer request succeeds.
               mReferFriendButton.startIntentShare(response.title, response.body);
            }
         };
         mPlayerService.referFriend(referFriendRequestHandler);
      }
   };
}
