package com.talvatro.application.activity.my_club.host;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaza.component.view.button.TypefacedButton;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.application.widget.webview.WebViewTransparent;
import com.talvatro.domain.model.property.host.information.MyHost;

import roboguice.inject.InjectView;

/**
 * Shows the player's own host: picture, name, HTML description and one button each for phone,
 * email and SMS. A button is shown only when the host has that contact.
 */
public class MyHostFragment extends AbstractFragment {

	// ==============================================================================================
	// TAG - CONST - VARIABLES
	// ==============================================================================================

	private static final String KEY_EXTRA_MY_HOST = "KEY_EXTRA_MY_HOST";

	private MyHost mMyHost;

	// ==============================================================================================
	// TAG - UX WIDGETS
	// ==============================================================================================

	@InjectView(R.id.fragment_my_host_imageview_volley_image)
	private ImageViewVolley mImage;
	@InjectView(R.id.fragment_my_host_textview_name)
	private TypefacedTextView mName;
	@InjectView(R.id.fragment_my_host_webview_description)
	private WebViewTransparent mWebViewDescription;
	@InjectView(R.id.fragment_my_host_button_phone)
	private TypefacedButton mButtonPhone;
	@InjectView(R.id.fragment_my_host_button_email)
	private TypefacedButton mButtonEmail;
	@InjectView(R.id.fragment_my_host_button_sms)
	private TypefacedButton mButtonSms;

	/**
	 * The host travels as a Serializable argument so the fragment can be recreated from its
	 * arguments.
	 */
	public static MyHostFragment newInstance(MyHost myHost) {
		MyHostFragment fragment = new MyHostFragment();
		Bundle extras = new Bundle();
		extras.putSerializable(KEY_EXTRA_MY_HOST, myHost);
		fragment.setArguments(extras);
		return fragment;
	}

	/*------------------------------------------------------------|
	| TAG - LIFE CYCLE																	   |
	|------------------------------------------------------------*/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_host, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mMyHost = (MyHost) getArguments().getSerializable(KEY_EXTRA_MY_HOST);

		try {
			mName.setText(mMyHost.name);
			mWebViewDescription.loadHtml(mMyHost.description);
			configureButton(mButtonPhone, mMyHost.phone, onClickButtonPhoneListener);
			configureButton(mButtonEmail, mMyHost.email, onClickButtonEmailListener);
			configureButton(mButtonSms, mMyHost.sms, onClickButtonSmsListener);
			// Last, because a host without an image throws here.
			mImage.setImageUrl(mMyHost.myhostImage.getUrl(), mImageLoaderVolley.newImageLoaderInDisk());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*------------------------------------------------------------|
	| TAG - OTHER METHODS															   |
	|------------------------------------------------------------*/

	/**
	 * The button shows the contact itself; an empty or null contact hides it.
	 */
	private void configureButton(TypefacedButton button, String contact, View.OnClickListener listener) {
		if (contact != null && !contact.equals("")) {
			button.setText(contact);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(listener);
		} else {
			button.setVisibility(View.GONE);
		}
	}

	private final View.OnClickListener onClickButtonPhoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ACTION_DIAL only opens the dialer with the number, so no CALL_PHONE permission is needed.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMyHost.phone)));
		}
	};

	private final View.OnClickListener onClickButtonEmailListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mMyHost.email)));
		}
	};

	private final View.OnClickListener onClickButtonSmsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mMyHost.sms)));
		}
	};
}
