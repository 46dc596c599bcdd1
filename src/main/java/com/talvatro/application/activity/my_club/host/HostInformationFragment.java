/*
 * Shows host information by choosing one of two child fragments from the server reply. After the
 * view is created, the fragment asks PropertyService for the host information. When the reply has
 * a myHost it shows MyHostFragment; otherwise, when it has hosts, it shows OurHostFragment. In
 * both cases it posts an analytics event naming the fragment shown.
 */
package com.talvatro.application.activity.my_club.host;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.observers.PostAnalyticsListener;
import com.talvatro.domain.model.property.host.information.HostInformation;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

public class HostInformationFragment extends AbstractFragment {

	// ==============================================================================================
	// TAG - CONST - VARIABLES
	// ==============================================================================================

	public static final String TAG = "menu_hostinformation";

	// ==============================================================================================
	// TAG - INJECT
	// ==============================================================================================

	@Inject
	private PropertyService mPropertyService;
	@Inject
	private PostAnalyticsListener mPostAnalyticsListener;

	/*------------------------------------------------------------|
	| TAG - LIFE CYCLE																	   |
	|------------------------------------------------------------*/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout must contain fragment_host_information_container, where the chosen
		// child fragment is added.
		return inflater.inflate(R.layout.fragment_host_information, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getHostInformation();
	}

	// ==============================================================================================
	// TAG - WEB SERVICE
	// ==============================================================================================

	private void getHostInformation() {

		mPropertyService.getHostInformation(new RequestHandler<HostInformation>(getActivity()) {
			@Override
			public void onSuccess(HostInformation hostInformation) {
				try {

					// myHost wins when both are set; when both are null, nothing is added and no
					// analytics event is sent.
					if (hostInformation.myHost != null) {

						showHostFragmentSendingAnalytics(MyHostFragment.newInstance(hostInformation.myHost),
								"MyHostFragment");

					} else if (hostInformation.hosts != null) {

						showHostFragmentSendingAnalytics(OurHostFragment.newInstance(hostInformation.hosts),
								"OurHostFragment");

					}

				} catch (Exception e) {
					// Any exception from choosing, adding or reporting is only printed, and the
					// request is not repeated.
					e.printStackTrace();
				}
			}
		});
	}

	/*------------------------------------------------------------|
	| TAG - OTHER METHODS															   |
	|------------------------------------------------------------*/

	private void showHostFragmentSendingAnalytics(Fragment fragment, String type) {
		// The fragment is added to the container first and the analytics type is sent after it, so
		// an event follows each add that does not throw.
		addFragment(R.id.fragment_host_information_container, fragment);
		mPostAnalyticsListener.sendPostAnalytics(type);
	}

}
