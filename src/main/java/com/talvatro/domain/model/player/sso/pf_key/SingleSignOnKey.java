/*
 * Groups the string constants the sign-on code shares: request parameter names, setting and
 * storage keys, values named as error codes, and keys for the sign-up, sign-in, logout and
 * well-known URLs. The class holds no state and has no methods.
 */
package com.talvatro.domain.model.player.sso.pf_key;

public class SingleSignOnKey {
    /**
     * "grant_type", "client_id" and "client_secret" match standard OAuth 2.0 form parameter names,
     * so they must keep these exact spellings.
     */
    public static final String SSO_GRANT_TYPE = "grant_type";
    public static final String SSO_OAUTH_SCOPE = "oauth_scope";
    public static final String SSO_USER_TOKEN = "SSO_USER_TOKEN";
    public static final String SSO_ENABLE = "SSO_ENABLE";

    /**
     * The value differs from the constant's name, so a lookup must use the value
     * "UserTokenActiveSecond" and not the identifier.
     */
    public static final String SSO_USER_TOKEN_ACTIVE_SECONDS = "UserTokenActiveSecond";

    public static final String SSO_DISPLAY_SIGNUP = "SSO_DISPLAY_SIGNUP";

    /**
     * The codes run in sequence from PL11000 to PL11011, one per constant in this block.
     */
    public static final String SSO_ERROR_PLAYER_ERROR_OCCURRED = "PL11000";
    public static final String SSO_ERROR_LOGIN_ACCESS_TOKEN_ARCHIVED = "PL11001";
    public static final String SSO_ERROR_LOGIN_ACCESS_TOKEN_DAP = "PL11002";
    public static final String SSO_ERROR_LOGIN_ACCESS_TOKEN_MERGED = "PL11003";
    public static final String SSO_ERROR_LOGIN_ACCESS_TOKEN_PLAYERID_NOT_PRESENT = "PL11004";
    public static final String SSO_ERROR_SIGN_UP_NEW_ACCOUNT_ISREGISTERED_FAIL = "PL11005";
    public static final String SSO_ERROR_SIGN_UP_NEW_ACCOUNT_VALIDATE_FAIL = "PL11006";
    public static final String SSO_ERROR_LOGIN_ACCESS_TOKEN_DAP_MERGED = "PL11007";
    public static final String SSO_ERROR_LOGIN_ACCESS_TOKEN_DAP_ARCHIVED = "PL11008";
    public static final String SSO_ERROR_INVALID_USERNAME_OR_PASSWORD = "PL11009";
    public static final String SSO_ERROR_LOGIN_ACCESS_TOKEN_LOCKED = "PL11010";
    public static final String SSO_ERROR_DOB_INVALID = "PL11011";

    /**
     * These two reuse the values of the two sign-up constants above, PL11005 and PL11006, so
     * comparing a received code against either pair matches both.
     */
    public static final String SSO_ERROR_VALIDATE_CLUB_NUMBER_ISREGISTERED_FAIL = "PL11005";
    public static final String SSO_ERROR_VALIDATE_CLUB_NUMBER_VALIDATE_FAIL = "PL11006";

    public static final String SSO_CLIENT_ID = "client_id";
    public static final String SSO_CLIENT_SECRET = "client_secret";
    public static final String SSO_REDIRECT_URL = "redirect_url";
    public static final String SSO_SIGN_UP_COOKIE_NAME = "SignUpCompleteCookieName";

    public static final String SSO_LINK_PLAYER_ID = "link_player_id";
    public static final String SSO_LINK_PLAYER_PIN = "link_player_pin";
    public static final String SSO_LINK_ACCOUNT_DOB = "link_account_dob";

    /**
     * Each key here holds a value that differs from its identifier; for example, URL_REGISTRATION
     * looks up "SignUpUrl".
     */
    public static final String URL_REGISTRATION = "SignUpUrl";
    public static final String URL_LOGIN = "SignInUrl";
    public static final String URL_LOGOUT = "LogoutUrl";
    public static final String URL_OPENID = "WellknownUrl";


    public static final String URL_OPENID_AUTHORIZATION = "URL_OPENID_AUTHORIZATION";
}
