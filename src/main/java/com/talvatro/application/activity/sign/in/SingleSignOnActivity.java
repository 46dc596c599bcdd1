/*
 * Signs the player in through a web page shown in a WebView. A stored flag chooses between a
 * configured sign-up page and an OpenID Connect authorize URL built from stored preferences. A
 * client attached to the WebView watches every load. When a page sets the sign-up-complete cookie,
 * the flag is cleared and the login URL is loaded. When a load starts on the redirect URI with an
 * id_token fragment, the tokens are read, stored on SessionUserApplication, the cookies are
 * flushed, and the id token goes to the registration service. Success there moves to the third
 * sign-up step, and failure falls back to native login.
 */
package com.talvatro.application.activity.sign.in;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.inject.Inject;
import com.obtaza.component.view.dialog.ProgressDialogBuilder;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.SharePreferences;
import com.talvatro.application.activity.sign.AbstractSignActivity;
import com.talvatro.application.activity.sign.SignButtonsListener;
import com.talvatro.application.activity.sign.up.step.three.SignUpStepThreeActivity;
import com.talvatro.domain.model.sign.up.PlayerClub;
import com.talvatro.domain.model.sign.up.User;
import com.talvatro.domain.model.sign.up.fieldholder.SignInFieldHolder;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_single_sign_on)
public class SingleSignOnActivity extends AbstractSignActivity implements SignButtonsListener {

    /**
     * Preference key that is set to true after a successful sign-up.
     */
    public static final String KEY_SIGN_UP_DONE = "KEY_SIGN_UP_DONE";

    @InjectView(R.id.webv)
    private WebView mWeb;

    private Dialog mAuth_dialog;

    /**
     * Replaced from preferences in setLoginSession before the login URL reads it. Being static,
     * the new value lasts for the whole process.
     */
    private static String CLIENT_ID = "YOUR_CLIENT_ID";
    private static String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    /**
     * Kept percent-encoded because it is pasted directly into the authorize query string.
     * The page callbacks compare loaded URLs against its decoded form.
     */
    private static String REDIRECT_URI = "http%3A%2F%2Flocalhost";
    private static String GRANT_TYPE = "authorization_code";
    /**
     * onPageStarted skips any URL that contains the current value. In sign-up mode setLoginSession
     * has not run, so the initial value is the one compared.
     */
    private static String OAUTH_URL = "http://10.138.96.202/ATI.PlayerAuth/connect/authorize";
    private static String OAUTH_SCOPE = "ApiRead";
    /**
     * Replaced by the stored cookie name whenever the sign-up page is chosen; the static value
     * then lasts across activity instances.
     */
    private static String SSO_SIGN_UP_COMPLETE_COOKIE = "SignupIsComplete";

    @Inject
    protected SharePreferences mSharedPreferences;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");

        //Hide the actionbar if the user is logged in
        if (SessionUserApplication.isLoggedIn()) {
            getActionBar().hide();
        }
        else {
            getActionBar().show();
        }

        enableButtons();
        setupDisplayUrl();
    }

    @Override
    public void disableButtons() {
    }

    @Override
    public void enableButtons() {
    }

    private void setupDisplayUrl() {

        // Cookies must be accepted, because getCookie later reads the sign-up completion cookie
        // back from CookieManager.
        CookieManager.getInstance().setAcceptCookie(true);
        mWeb.setVerticalScrollBarEnabled(true);
        mWeb.setHorizontalScrollBarEnabled(true);
        mWeb.getSettings().setJavaScriptEnabled(true);

        // true loads the stored sign-up page, with its completion-cookie name also taken from
        // preferences. false loads the login URL.
        boolean display_signup = mSharedPreferences.getBoolean("SSO_DISPLAY_SIGNUP");
        if (display_signup){
            String signup_url = mSharedPreferences.getString("SignUpUrl");
            SSO_SIGN_UP_COMPLETE_COOKIE = mSharedPreferences.getString("SignUpCompleteCookieName");
            startSingleSignOn(signup_url);
        }
        else {
            // Must run before the URL is assembled, since the URL reads the static fields this
            // call overwrites.
            setLoginSession();
            // The parts are joined without encoding, so every stored value must already be
            // percent-encoded. For example, values A, R, C and S with nonce N give
            // "A?redirect_uri=R&response_type=id_token%20token&client_id=C&scope=S&nonce=N".
            String loadUrl = OAUTH_URL + "?redirect_uri="
             + REDIRECT_URI +
             "&response_type=id_token%20token&client_id="
             + CLIENT_ID
             + "&scope=" + OAUTH_SCOPE;

            // A fresh random UUID is made on each build of the login URL.
            String nonce = getRandomGuid();
            loadUrl += "&nonce=" + nonce;
            startSingleSignOn(loadUrl);
        }
    }

    private void setLoginSession(){
        OAUTH_URL = mSharedPreferences.getString("URL_OPENID_AUTHORIZATION");
        REDIRECT_URI = mSharedPreferences.getString("redirect_url");
        CLIENT_ID = mSharedPreferences.getString("client_id");
        OAUTH_SCOPE = mSharedPreferences.getString("oauth_scope");
    }

    private void showSignInError(final String errorDescription, final String failingUrl) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Error");
        alert.setMessage("Server Response: " + errorDescription + " Url: " + failingUrl);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, final int whichButton) {

            }
        });

        alert.show();

    }

    /**
     * Each call makes a new progress dialog and replaces the WebView's client. When
     * setupDisplayUrl is re-entered from onPageFinished, only the newest client and dialog stay
     * active.
     */
    private void startSingleSignOn(final String loadUrl){

        final ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(this);
        progressDialogBuilder.setMessage(R.string.loading);
        progressDialogBuilder.show();

        mWeb.loadUrl(loadUrl);
        // Keep the web view hidden until the page has loaded
        mWeb.setVisibility(View.INVISIBLE);
        mWeb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(final WebView view, final String url,
                    final Bitmap favicon) {

                // Every page start re-shows the dialog and hides the view, so the steps of a
                // redirect chain stay hidden until a page finishes.
                progressDialogBuilder.show();
                mWeb.setVisibility(View.INVISIBLE);

                String singleSignOnRedirectUri = url;
                if (!url.contains(OAUTH_URL)) {
                    // The match needs "#id_token=" at the start of the fragment; a fragment that
                    // begins with another parameter is not handled.
                    if (url.startsWith(Uri.decode(REDIRECT_URI)) && url.contains("#id_token=")) {
                        // Uri.getQueryParameter reads only the query, so each '#' becomes '?'. For
                        // example, "R#id_token=a&access_token=b&token_type=Bearer" gives the auth
                        // token "Bearer b" and the id token "a". A missing parameter shows up as
                        // "null" in the joined string.
                        singleSignOnRedirectUri = url.replace('#', '?');

                        Uri uri = Uri.parse(singleSignOnRedirectUri);
                        String auth_token = uri.getQueryParameter("token_type")
                         + " " +
                         uri.getQueryParameter("access_token");
                        // The local named access_token holds the id_token value, and that value is
                        // what gets passed on.
                        String access_token = uri.getQueryParameter("id_token");

                        SessionUserApplication.setAuthToken(auth_token);
                        // Flushed before the login call so the session cookies set by the web flow
                        // reach persistent storage.
                        persistCookie();
                        loginWithAccessToken(access_token);
                    }
                }
            }

            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);

                progressDialogBuilder.dismiss();

                // The redirect-URI page only carries tokens, so it stays hidden while every other
                // page is shown.
                if (!url.startsWith(Uri.decode(REDIRECT_URI))) {
                    mWeb.setVisibility(View.VISIBLE);
                } else {
                    mWeb.setVisibility(View.INVISIBLE);
                }

                // For Sign Up page; once the sign-up complete cookie is set, switch to the login flow.
                boolean display_signup = mSharedPreferences.getBoolean("SSO_DISPLAY_SIGNUP");
                if (display_signup) {
                    String signUpCookieCompleteState = getCookie(url, SSO_SIGN_UP_COMPLETE_COOKIE);
                    if ( signUpCookieCompleteState != null ){
                        // The flag is cleared before setupDisplayUrl so it takes the login branch;
                        // otherwise the sign-up page would load again and repeat.
                        mSharedPreferences.putBoolean("SSO_DISPLAY_SIGNUP", false);
                        setupDisplayUrl();
                    }
                }
            }

            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl)
            {
                // The failed page's content is replaced with blank data and the error is only
                // logged; no dialog is shown.
                view.loadData("", "", null);
                view.setBackgroundColor(Color.TRANSPARENT);
                Log.e("SSO", "Error: " + errorCode + " Description: " + description + " Url: " + failingUrl);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error){
                Log.e("SSO", "SSL Error: " + error);
            }
        });
    }

    /**
     * The User only carries the token here, because completeSignUpNative builds its own request
     * User from that token.
     */
    private void loginWithAccessToken(final String accessToken) {
        User user = new User();
        user.facebookToken = accessToken;
        completeSignUpNative(user);
    }

    private User createUserFacebook(final String accessToken) {

        User user = new User();

        // getString returning null also passes these checks, because "".equals(null) is false, so
        // only an empty string skips the player club link.
        if (!"".equals(mSharedPreferences.getString("link_player_id")) &&
            !"".equals(mSharedPreferences.getString("link_player_pin"))){
            user.playerClub = createPlayerClub();
        }
        user.LoginType = "FACEBOOK";
        user.facebookToken = accessToken;

        return user;
    }

    private PlayerClub createPlayerClub() {
        PlayerClub mPlayerClub = new PlayerClub();

        mPlayerClub.number = mSharedPreferences.getString("link_player_id");
        mPlayerClub.pin = mSharedPreferences.getString("link_player_pin");

        return mPlayerClub;
    }

    private void completeSignUpNative(final User user) {
        disableButtons();
        // The request is sent with a fresh User holding the same token plus any linked club, not
        // the User passed in.
        final User signup_user = createUserFacebook(user.facebookToken);

        final ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(this);
        progressDialogBuilder.setMessage(R.string.loading);
        progressDialogBuilder.show();

        mRegistrationService.signUpNewAccount(
                signup_user,
                new RequestHandler<SignInFieldHolder>(this) {

                    @Override
                    public void onSuccess(final SignInFieldHolder response) {

                        // When returnValue is false nothing is stored and the user stays on the
                        // web page with the buttons re-enabled.
                        if (response.returnValue) {

                            SessionUserApplication.setToken(response.token);

                            mSharedPreferences.putBoolean(KEY_SIGN_UP_DONE, true);
                            mSharedPreferences.putString("SSO_USER_TOKEN", signup_user.facebookToken);
                            // This replaces the token_type plus access_token value set in
                            // onPageStarted with "Bearer " and the id token; a stored token "a"
                            // gives "Bearer a".
                            SessionUserApplication.setAuthToken("Bearer " + mSharedPreferences.getString("SSO_USER_TOKEN"));
                            // The link id and pin are cleared so a later sign-up does not attach
                            // the same club again.
                            mSharedPreferences.putString("link_player_id", "");
                            mSharedPreferences.putString("link_player_pin", "");

                            // The screen moves on only when a native session exists; finish then
                            // drops this screen from the back stack.
                            if (SessionUserApplication.isLoggedNative()) {
                                pushActivity(SignUpStepThreeActivity.class);
                                finish();
                            }
                        }

                        enableButtons();
                    }

                    @Override
                    public void onFail(final Exception error) {

                        // On failure the id token is still stored, the club link is still cleared,
                        // and native login is tried with the same token.
                        mSharedPreferences.putString("SSO_USER_TOKEN", user.facebookToken);
                        mSharedPreferences.putString("link_player_id", "");
                        mSharedPreferences.putString("link_player_pin", "");

                        loginNative(user);
                        enableButtons();
                    }
                });

    }

    /** HELPERS ***************************************************/

    private String getCookie(final String siteName,final String cookieName){
        // Returns the text after the first '=' of the last cookie entry whose text contains
        // cookieName. Matching is by containment, so a longer name that includes cookieName also
        // matches. For example, "a=1; SignupIsComplete=true" gives "true". An unparseable URL, or
        // one without a host such as the blank page shown after a load error, gives null.
        String CookieValue = null;

        CookieManager cookieManager = CookieManager.getInstance();
        try {
            String domainName = getDomainName(siteName);
            String cookies = cookieManager.getCookie(domainName);
            if (cookies != null) {
                String[] temp = cookies.split(";");
                for (String cookieItem : temp) {
                    if(cookieItem.contains(cookieName)){
                        CookieValue = cookieItem.split("=", 2)[1];
                    }
                }
            }
        }
        catch (URISyntaxException e) {
        }
        return CookieValue;
    }

    private void persistCookie(){
        // CookieManager.flush exists from API 21; older releases persist cookies through
        // CookieSyncManager.sync instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }
        else{
            CookieSyncManager.getInstance().sync();
        }
    }

    private String getDomainName(final String url) throws URISyntaxException {
        URI uri = new URI(url);
        String domain = uri.getHost();
        if (domain == null) {
            throw new URISyntaxException(url, "No host");
        }
        return domain.startsWith("www.") ? domain.substring(4) : domain;
    }

    private String getRandomGuid() {
        // A random UUID string, 36 characters long with hyphens.
        return UUID.randomUUID().toString();
    }
}
