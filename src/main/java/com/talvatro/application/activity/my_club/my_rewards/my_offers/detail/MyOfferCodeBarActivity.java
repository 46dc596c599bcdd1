package com.talvatro.application.activity.my_club.my_rewards.my_offers.detail;

import android.os.Bundle;
import android.widget.TextView;

import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Shows the code of an offer or message so it can be presented at the club desk.
 */
@ContentView(R.layout.activity_my_offer_code_bar)
public class MyOfferCodeBarActivity extends AbstractFragmentActivity {

	/**
	 * MyOfferDetailsActivity and MyMessageDetailsActivity put the code under this literal key.
	 */
	public static final String KEY_BAR_CODE = "KEY_BAR_CODE";

	@InjectView(R.id.activity_my_offer_code_bar_textview_code)
	private TextView mTextViewCode;

	@InjectExtra(KEY_BAR_CODE)
	private String mBarCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTextViewCode.setText(mBarCode);
	}
}
