/*
 * Shows one promotion in full: its detail image, its HTML description in a web view, and a share
 * button that sends the description as plain text. The Promotion arrives as an intent extra and is
 * injected along with the views before onCreate fills them in.
 */
package com.talvatro.application.activity.promotions.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.widget.button.ShareButton;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.application.widget.webview.WebViewTransparent;
import com.talvatro.domain.model.property.Promotion;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_default_detail_type_one)
public class PromotionsDetailsActivity extends AbstractFragmentActivity {

    /**
     * PromotionsFragment stores the selected Promotion under this key.
     */
    public static final String PROMOTION_EXTRA_KEY = "PROMOTION_EXTRA_KEY";

    @InjectExtra(PROMOTION_EXTRA_KEY)
    private Promotion promotion;

    @InjectView(R.id.activity_default_detail_type_one_textview_header)
    private TypefacedTextView mTitle;
    @InjectView(R.id.activity_default_detail_type_one_imageview_header)
    private ImageViewVolley mImage;
    @InjectView(R.id.activity_default_detail_type_one_button_share)
    private ShareButton mShareButton;
    @InjectView(R.id.activity_default_detail_type_one_webview_description)
    private WebViewTransparent mWebViewDescription;
    
    private final View.OnClickListener onClickShareButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Html.fromHtml parses the HTML description, and toString drops the markup, so the
            // shared text is plain.
            mShareButton.startIntentShare("",  Html.fromHtml(promotion.description).toString());
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception, such as a missing image or description, is printed, and the later steps,
        // including showing and wiring the share button, are skipped.
        try {
            mImage.setImageUrl(promotion.imageDetail.getUrl(), mImageLoaderVolley.newImageLoaderInMemory());

            mWebViewDescription.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                    return true;
                }
            });
            mWebViewDescription.loadHtml(promotion.description);
            
            // This screen hides the header title and makes the share button visible before giving
            // it its listener.
            mTitle.setVisibility(View.GONE);
            mShareButton.setVisibility(View.VISIBLE);
            mShareButton.setOnClickListener(onClickShareButtonListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
