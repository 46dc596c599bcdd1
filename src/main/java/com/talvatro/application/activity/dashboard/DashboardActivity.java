/*
 * Hosts the signed-in part of the app: on first creation it shows the dashboard fragment in
 * root_layout, and it always builds a left sliding menu that holds a MenuFragment. Menu choices
 * arrive through onSelectedMenuItem. That method either logs out and returns to HomeActivity, or
 * looks up the lower-cased menu id in MenuMapper and swaps that fragment in after 400 ms, tagging
 * the back-stack entry with the menu id. replaceFragment pops back to an existing entry with the
 * same tag rather than adding a second one. Back presses close an open menu first, log out when
 * the title reads dashboard, and otherwise pop the stack.
 */
package com.talvatro.application.activity.dashboard;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obtaza.utility.Logcat;
import com.obtaza.utility.Utility;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.activity.HomeActivity;
import com.talvatro.application.activity.about_us.AboutUsFragment;
import com.talvatro.application.activity.about_us.directions.DirectionsFragment;
import com.talvatro.application.activity.custom.CustomFragment;
import com.talvatro.application.activity.custom.CustomStackFragment;
import com.talvatro.application.activity.dashboard.menu.MenuFragment;
import com.talvatro.application.activity.dining.DiningFragment;
import com.talvatro.application.activity.event.EventFragment;
import com.talvatro.application.activity.event.tournament.TournamentFragment;
import com.talvatro.application.activity.game.bingo.BingoFragment;
import com.talvatro.application.activity.game.poker.PokerGameFragment;
import com.talvatro.application.activity.game.slot.SlotGameFragment;
import com.talvatro.application.activity.game.table.TableGameFragment;
import com.talvatro.application.activity.lodging.LodgingFragment;
import com.talvatro.application.activity.my_club.club_info.ClubInformationFragment;
import com.talvatro.application.activity.my_club.host.HostInformationFragment;
import com.talvatro.application.activity.my_club.my_messages.MyMessagesFragment;
import com.talvatro.application.activity.my_club.my_messages.UnreadMessageListener;
import com.talvatro.application.activity.my_club.my_rewards.MyRewardsFragment;
import com.talvatro.application.activity.my_club.win_loss.WinLossFragment;
import com.talvatro.application.activity.promotions.PromotionsFragment;
import com.talvatro.application.activity.rapid_reserver.RapidReserverFragment;
import com.talvatro.domain.model.asset.MenuAsset;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dashboard)
public class DashboardActivity extends AbstractFragmentActivity implements MenuFragment.OnSelectedMenuItemListener, UnreadMessageListener {

	private static final long serialVersionUID = -9064127306678851807L;
	/**
	 * Compared with equalsIgnoreCase, so a menu id of MENU_LOGOFF also logs out.
	 */
	private static final String TAG_LOGOUT = "menu_logoff";
	@InjectView(R.id.root_layout) private FrameLayout mContainer;
	private MenuFragment menuFragment;
	/**
	 * Stays null if the SlidingMenu constructor throws inside createSlidingMenu, which is the case
	 * onBackPressed checks for.
	 */
	public SlidingMenu slidingMenu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		getActionBar().setDisplayHomeAsUpEnabled(false);
		
		// On recreation the FragmentManager restores the fragments that were showing, so the
		// dashboard is added only on a fresh start to avoid a second copy.
		if(savedInstanceState == null) {
			AbstractFragment fragment = new DashboardFragment();
			// The new dashboard fragment carries the activity's current title as its
			// mActivityTitle.
			fragment.mActivityTitle = getTitle().toString();
			replaceFragment(fragment, DashboardFragment.TAG);
		}
		
		createSlidingMenu();
		menuFragment = new MenuFragment();
		// Kept in a field so onUpdateUnreadMessage can reach the same instance later.
		addFragment(R.id.activity_dashboard_menu_container, menuFragment, "MENU_FRAGMENT");
	}
	
	private void createSlidingMenu() {
		try {
			slidingMenu = new SlidingMenu(this);
			slidingMenu.setMode(SlidingMenu.LEFT);
			// TOUCHMODE_NONE means swiping over the content cannot open the menu, so it opens only
			// through toggle() calls such as the home-button handler below.
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			slidingMenu.setFadeDegree(0.35f);
			// SLIDING_WINDOW attaches the menu to the whole window, so the action bar slides
			// together with the content.
			slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
			slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
			slidingMenu.setShadowDrawable(R.drawable.shadow);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			// The menu container is set up here, before onCreate adds MenuFragment into
			// activity_dashboard_menu_container.
			slidingMenu.setMenu(R.layout.activity_dashboard_menu_container);
			slidingMenu.setBackgroundColor(getResources().getColor(R.color.background_menu));
		} catch (Exception e) {
			Logcat.e(e.getMessage(), e);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			slidingMenu.toggle();
			// A Handler created here binds to the main thread's looper, so the keyboard is hidden
			// on the UI thread about 400 ms after the toggle call.
			new Handler().postDelayed(new Runnable() { 
				@Override
				public void run() {
					Utility.hideKeyboard(DashboardActivity.this, mContainer);
				}
			}, 400);
			// Returning false after toggling tells the framework the home item was not consumed.
			return false;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Used by onSelectedMenuItem, which first starts closing the menu, so the fragment swap is
	 * posted to run 400 ms after that toggle. fragment and TAG are final so the Runnable can
	 * capture them.
	 */
	public void replaceFragmentAfter400Ms(final Fragment fragment, final String TAG) {
		new Handler().postDelayed(new Runnable() { 
			@Override
			public void run() {
				replaceFragment(fragment, TAG);
			}
		}, 400);
	}

	// Shows the fragment, or returns to it on the back stack if it is already there
	private void replaceFragment(Fragment fragment, String TAG) {
		FragmentManager manager = getSupportFragmentManager();
		
		// findFragmentByTag also finds fragments held only in the back stack, so choosing the same
		// menu item again goes back to that entry instead of stacking a duplicate.
		Fragment isAlready = manager.findFragmentByTag(TAG);
		
		if(isAlready == null) {
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(R.id.root_layout, fragment, TAG);
			ft.addToBackStack(TAG);
			ft.commit();
		} else {
			// Flag 0 pops every entry above the one named TAG but keeps that entry. With a stack
			// of dashboard, dining, events, choosing dining pops events and shows dining; the
			// fragment argument goes unused on this path.
			manager.popBackStackImmediate(TAG, 0);
		}
	}

	@Override
	public void onBackPressed() { 
		
		// With no sliding menu, a back press logs out and returns to HomeActivity.
		if (slidingMenu == null) {
			SessionUserApplication.logout();
			popActivity(HomeActivity.class);
			finish();
		}
		
		boolean bMenuShowing = false;
		
		// If querying the menu state throws, the user is likewise logged out and sent back to
		// HomeActivity.
		try {
			bMenuShowing = slidingMenu.isMenuShowing();
		} catch (Exception e) {
			SessionUserApplication.logout();
			popActivity(HomeActivity.class);
			finish();
		}
		
		if (bMenuShowing) {
			slidingMenu.toggle();
		} else if (getTitle().toString().toUpperCase().equals("DASHBOARD")) {
			SessionUserApplication.logout();
			popActivity(HomeActivity.class);
			finish();
		}
		else
			super.onBackPressed();
	}

	@Override
	public void onSelectedMenuItem(MenuAsset menu) {
		Logcat.d("onSelectedMenuItem - ID: "+ menu.id);
		
		if (TAG_LOGOUT.equalsIgnoreCase(menu.id)) {
			SessionUserApplication.logout();
			popActivity(HomeActivity.class);
			finish();
		} else {
			// The menu is closed only if it is open; toggle() here never opens it.
			if (slidingMenu.isMenuShowing()) {
				slidingMenu.toggle();
			}

			// Lower-casing with the default locale lets ids such as MENU_DINING match the
			// lower-case MenuMapper keys. The back-stack tag below is the original menu.id, not
			// this lowered string.
			String fragmentTagId = menu.id.toLowerCase(Locale.getDefault());
			
			// The map holds one instance per id, created once when MenuMapper loads, so every
			// selection of the same item reuses the same fragment object.
			AbstractFragment fragment = MenuMapper.map.get(fragmentTagId);
			
			if(fragment != null) {
				// Because the instance is shared, this overwrites any title left by an earlier
				// selection of the same item.
				fragment.mActivityTitle = menu.title;
				replaceFragmentAfter400Ms(fragment, menu.id);
				
				// Analytics are sent with the lower-cased id, and only for items found in the map.
				mPostAnalyticsListener.sendPostAnalytics(fragmentTagId);
				
			} else {
				Toast.makeText(this, "This item is not registered to work with this app!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onUpdateUnreadMessage(int count) {
		// The count is saved in SessionUserApplication first, then menuFragment.onResume() is
		// called directly rather than by the framework.
		SessionUserApplication.setCountUnreadMessages(count);
		menuFragment.onResume();
	}
	
	// Maps menu item ids to the fragments they open
	public static class MenuMapper {
		/**
		 * Keys must be lower case because onSelectedMenuItem lower-cases ids before the lookup.
		 * The map is static, so its fragments live as long as the class and are shared by every
		 * DashboardActivity instance.
		 */
		public static Map<String, AbstractFragment> map = new HashMap<String, AbstractFragment>();
		
		static {
			map.put(DashboardFragment.TAG, new DashboardFragment());
			map.put("menu_slots", new SlotGameFragment());
			map.put("menu_tables", new TableGameFragment());
			map.put("menu_poker",  new PokerGameFragment());
			map.put("menu_bingo",  new BingoFragment());
			map.put("menu_myrewards",  new MyRewardsFragment());
			map.put("menu_mymessages",  new MyMessagesFragment());
			map.put("menu_clubinformation",  new ClubInformationFragment());
			map.put("menu_hostinformation",  new HostInformationFragment());
			map.put("menu_winlossstatement",  new WinLossFragment());
			map.put("menu_rapidreserve",  new RapidReserverFragment());
			map.put("menu_promotions",  PromotionsFragment.newInstance());
			map.put("menu_events",  new EventFragment());
			map.put("menu_tournaments",  new TournamentFragment());
			map.put(DirectionsFragment.TAG,  new DirectionsFragment());
			map.put("menu_dining",  new DiningFragment());
			map.put(AboutUsFragment.TAG,  new AboutUsFragment());
			map.put(SwitchPropertyFragment.TAG,  new SwitchPropertyFragment());
			map.put(LodgingFragment.TAG,  new LodgingFragment());
			// CustomFragment and CustomStackFragment each have two entries, told apart only by the
			// number set on the instance, 1 or 2.
			map.put(CustomFragment.TAG,  newCustomFragment(1));
			map.put(CustomFragment.TAG2,  newCustomFragment(2));
			map.put(CustomStackFragment.TAG,  newCustomStackFragment(1));
			map.put(CustomStackFragment.TAG2,  newCustomStackFragment(2));
		}

		private static CustomFragment newCustomFragment(int customNumber) {
			CustomFragment fragment = new CustomFragment();
			fragment.customNumber = customNumber;
			return fragment;
		}

		private static CustomStackFragment newCustomStackFragment(int customStackNumber) {
			CustomStackFragment fragment = new CustomStackFragment();
			fragment.CustomStackNumber = customStackNumber;
			return fragment;
		}

	}

}
