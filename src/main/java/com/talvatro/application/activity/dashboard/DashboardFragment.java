/*
 * Shows the dashboard as two tabs, my dashboard and casino, hosted in a child container. Each time
 * the fragment resumes it fetches a Dashboard from AssetService, stores it in mDashboard, and lets
 * configureButtons pick the child fragment. Logged-in users start on the my-dashboard tab with
 * both header buttons shown and wired; other users get only the casino child. Tab clicks flip the
 * selected state of the two buttons and swap in a new child built from the stored Dashboard.
 */
package com.talvatro.application.activity.dashboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.obtaza.component.view.button.TypefacedButton;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.dashboard.casino.CasinoFragment;
import com.talvatro.application.activity.dashboard.my_dashboard.MyDashboardFragment;
import com.talvatro.domain.model.property.dashboard.Dashboard;
import com.talvatro.domain.service.asset.AssetService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.InjectView;

public class DashboardFragment extends AbstractFragment {
	public static final String TAG = "menu_dashboard";
	@Inject private AssetService mAssetService;
	@InjectView(R.id.container_header_two_buttons_button_one) private TypefacedButton mButtonMyDashboard;
	@InjectView(R.id.container_header_two_buttons_button_two) private TypefacedButton mButtonCasino;
	@InjectView(R.id.container_header_two_buttons) private LinearLayout mContainerButtons;
	private Dashboard mDashboard;

	public DashboardFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_dashboard, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching in onResume rather than onViewCreated means the data and the child fragment are
		// reloaded every time this fragment resumes.
		getDashboard();
	}

	private void getDashboard() {
		mAssetService.getDashboard(new RequestHandler<Dashboard>(getActivity()) {
			@Override
			public void onSuccess(Dashboard response) {
				try {
					// Stored before configureButtons because both that method and the click
					// listeners read their child data from mDashboard.
					mDashboard = response;
					configureButtons();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// Logged-in users get both tabs; others only see the casino content
	private void configureButtons() {
		if(SessionUserApplication.isLoggedIn()) {
			replaceFragment(MyDashboardFragment.newInstance(mDashboard.myDashboard));
			// Listeners are attached only here, after mDashboard is set, so a click never sees a
			// null mDashboard.
			mButtonMyDashboard.setOnClickListener(onClickButtonMyDashboardListener);
			mButtonMyDashboard.setText(mDashboard.myDashboard.title);
			mButtonCasino.setOnClickListener(onClickButtonCasinoListener);
			mButtonCasino.setText(mDashboard.casino.title);
			mButtonMyDashboard.setSelected(true);
			mButtonCasino.setSelected(false);
			// The button bar is made visible only in this branch; for users who are not logged in,
			// its visibility is whatever the layout sets.
			mContainerButtons.setVisibility(View.VISIBLE);
		} else {
			replaceFragment(CasinoFragment.newInstance(mDashboard.casino));
		}
	}

	/**
	 * Uses this fragment's child fragment manager to fill a container that sits inside this
	 * fragment's layout, without adding to the back stack.
	 */
	private void replaceFragment(Fragment fragment) {
		try {
			// getChildFragmentManager ties each tab fragment's lifecycle to this fragment rather
			// than directly to the activity.
			FragmentManager manager = getChildFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			// replace removes whatever child is already in the container, so each call leaves a
			// single tab fragment there.
			ft.replace(R.id.fragment_dashboard_framelayout_container, fragment);
			ft.commit();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	private final View.OnClickListener onClickButtonMyDashboardListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Exactly one of the two buttons is marked selected at a time. A new
			// MyDashboardFragment is built even if that tab is already showing.
			mButtonMyDashboard.setSelected(true);
			mButtonCasino.setSelected(false);
			replaceFragment(MyDashboardFragment.newInstance(mDashboard.myDashboard));
		}
	};
	
	private final View.OnClickListener onClickButtonCasinoListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mButtonMyDashboard.setSelected(false);
			// Mirrors the my-dashboard listener: selects the casino button and builds a fresh
			// CasinoFragment from mDashboard.casino.
			mButtonCasino.setSelected(true);
			replaceFragment(CasinoFragment.newInstance(mDashboard.casino));
		}
	};
	
}
