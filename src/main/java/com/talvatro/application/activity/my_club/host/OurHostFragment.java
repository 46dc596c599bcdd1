package com.talvatro.application.activity.my_club.host;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.domain.model.property.host.information.Host;

import roboguice.inject.InjectView;

/**
 * Lists the property's hosts, shown when the player has no host of their own.
 */
public class OurHostFragment extends AbstractFragment {

	// ==============================================================================================
	// TAG - CONST - VARIABLES
	// ==============================================================================================

	private static final String KEY_EXTRA_HOSTS = "KEY_EXTRA_HOSTS";

	// ==============================================================================================
	// TAG - UX WIDGETS
	// ==============================================================================================

	@InjectView(R.id.fragment_our_host_listview)
	private ListView mListView;

	/**
	 * The hosts travel as a Serializable argument so the fragment can be recreated from its
	 * arguments.
	 */
	public static OurHostFragment newInstance(Host[] hosts) {
		OurHostFragment fragment = new OurHostFragment();
		Bundle extras = new Bundle();
		extras.putSerializable(KEY_EXTRA_HOSTS, hosts);
		fragment.setArguments(extras);
		return fragment;
	}

	/*------------------------------------------------------------|
	| TAG - LIFE CYCLE																	   |
	|------------------------------------------------------------*/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_our_host, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Host[] hosts = (Host[]) getArguments().getSerializable(KEY_EXTRA_HOSTS);
		mListView.setAdapter(new HostInformationAdapter(getActivity(), hosts, mImageLoaderVolley));
	}
}
