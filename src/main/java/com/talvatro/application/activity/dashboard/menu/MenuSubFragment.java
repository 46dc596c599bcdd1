/*
 * Shows one level of sub-menu items, given through the arguments bundle built by newInstance, with
 * a header title, colours from the global asset, a share button and a back button. MenuFragment
 * adds it under PREFIX plus the parent item's id and hides itself; the back button reverses that
 * by hiding this fragment and showing the one tagged MenuFragment.TAG, so the instance stays in
 * the manager and is shown again when the same parent is tapped. Its adapter is kept in step with
 * MenuFragment's static adapter through a DataSetObserver. Item taps go straight to the host
 * activity, so there is no deeper nesting.
 */
package com.talvatro.application.activity.dashboard.menu;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.widgets.list.OCListView;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.widget.button.ShareButton;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.asset.MenuAsset;
import com.talvatro.domain.service.asset.AssetService;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.InjectView;

public class MenuSubFragment extends AbstractFragment {

   private static final String SUB_MENU_TITLE_EXTRA_KEY = "SUB_MENU_TITLE_EXTRA_KEY";

   private static final String SUB_MENU_ITEMS_EXTRA_KEY = "SUB_MENU_ITEMS_EXTRA_KEY";

   /**
    * MenuFragment builds each sub-menu's tag from this and the parent id, and looks it up by that
    * tag to reuse an instance.
    */
   public static final String PREFIX = "sub_";

   @InjectView(R.id.fragment_sub_menu_oclistview)
   private OCListView mMenuSubListView;

   @InjectView(R.id.fragment_sub_menu_button_back)
   private FrameLayout mBackButtonView;

   @InjectView(R.id.fragment_sub_menu_button_refer_a_friend)
   private ShareButton mReferFriendButton;

   @InjectView(R.id.fragment_sub_menu_container)
   private RelativeLayout mContainer;

   @Inject
   private AssetService mAssetService;

   @Inject
   private PlayerService mPlayerService;

   private MenuFragment.OnSelectedMenuItemListener mOnSelectedMenuItemListener;

   /**
    * Title and items go into the arguments bundle rather than fields, so a fragment recreated by
    * the framework still finds them in onViewCreated.
    */
   public static MenuSubFragment newInstance(final String title, final MenuAsset[] subMenuItems) {
      final MenuSubFragment menuChildFragment = new MenuSubFragment();
      final Bundle bundle = new Bundle();
      bundle.putString(SUB_MENU_TITLE_EXTRA_KEY, title);
      bundle.putSerializable(SUB_MENU_ITEMS_EXTRA_KEY, subMenuItems);
      menuChildFragment.setArguments(bundle);
      return menuChildFragment;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      try {
         mOnSelectedMenuItemListener = (MenuFragment.OnSelectedMenuItemListener) activity;
      } catch (ClassCastException e) {
         throw new RuntimeException(getActivity().getClass().getSimpleName() +
                  " must implement the suicide listener to use this fragment", e);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_sub_menu, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The three steps share one try, so a failure skips the rest, e.g. a bad background colour
      // leaves the title unset; the back listener is set after the catch and works either way.
      try {
         configureSubMenuAdapter();
         configureBackground();
         configureMenuTitle();
      } catch (Exception exception) {
         exception.printStackTrace();
      }
      mBackButtonView.setOnClickListener(onBackButtonClickListener);
   }

   private void configureBackground() throws Exception {
      mBackButtonView.setBackgroundColor(Color.parseColor(mAssetSession.getGlobalAsset().asset.global.menuBackgroundColor));
      mContainer.setBackgroundColor(Color.parseColor(mAssetSession.getGlobalAsset().asset.global.secondaryMenuBackgroundColor));
   }

   private void configureSubMenuAdapter() throws Exception {
      // The items array is read back from the arguments under the same key newInstance wrote.
      final MenuAdapter adapter = new MenuAdapter(getActivity(), (MenuAsset[]) getArguments().getSerializable(SUB_MENU_ITEMS_EXTRA_KEY), mImageLoaderVolley, mAssetSession.getGlobalAsset().asset.global.menuRowTextColor);
      mMenuSubListView.setAdapter(adapter);
      // Rebinds whenever the main menu does (MenuFragment.onResume), so the counts read from the
      // session, such as unread messages, follow here too.
      if (MenuFragment.menuAdapter != null) {
         // The observer is registered on the adapter present now; if MenuFragment later replaces
         // menuAdapter, this sub-menu stops receiving its refreshes.
         MenuFragment.menuAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
               adapter.notifyDataSetChanged();
            }
         });
      }
      mMenuSubListView.setOnItemClickListener(onItemClickListener);
      addClickListenerOnShareButton();
   }

   private void configureMenuTitle() throws Exception {
      final TypefacedTextView menuTitle = (TypefacedTextView) mMenuSubListView.findViewInHeaderById(R.id.container_menu_header_textview_title);
      menuTitle.setText(getArguments().getString(SUB_MENU_TITLE_EXTRA_KEY));
      menuTitle.setTextColor(Color.parseColor(mAssetSession.getGlobalAsset().asset.global.menuTitleColor));
   }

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
         // Unlike the main menu there is no hasSubMenus check here; every tapped item, including
         // one with its own sub-items, goes to the host activity.
         mOnSelectedMenuItemListener.onSelectedMenuItem(menuItem);
      }
   };

   private final View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         // The main menu was only hidden, so it is found by MenuFragment.TAG and shown again with
         // its list intact.
         final Fragment menuFragment = getFragmentManager().findFragmentByTag(MenuFragment.TAG);
         final FragmentTransaction ft = getFragmentManager().beginTransaction();
         // The left-slide animations mirror the right-slide ones MenuFragment uses when opening a
         // sub-menu.
         ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
         ft.hide(MenuSubFragment.this);
         ft.show(menuFragment);
         ft.commit();
      }
   };


   private final View.OnClickListener onClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
         // Mirrors MenuFragment's share flow: the button starts the share intent only after the
         // refer request returns title and body.
         final RequestHandler<MessageOperationResult> referFriendRequestHandler = new RequestHandler<MessageOperationResult>(getActivity()) {
            @Override
            public void onSuccess(MessageOperationResult response) {
               mReferFriendButton.startIntentShare(response.title, response.body);
            }
         };
         mPlayerService.referFriend(referFriendRequestHandler);
      }
   };
}
