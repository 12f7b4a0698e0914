/*
 * Moves the embedded web app between pages and runs sign-in, sign-out and login flows by loading
 * URLs or JavaScript into the injected web view. Page methods build a relative path, append an
 * optional _p referrer argument, and pass it to navigate, which adds scheme, host and treatment
 * parameter through getFullUrl. The first navigation, or a forced one, loads the full URL; later
 * ones run script asking the page's CallFromAndroidBridge object to navigate, falling back to
 * window.location. isFirstPageLoad and the deep-linked channel id are per-instance state shared
 * across calls.
 */
package com.talvafen.trovedroid.webviewbridge;

import android.net.Uri;

import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.MainActivity;
import com.talvafen.trovedroid.analytics.TroveAnalytics;

import dagger.Lazy;

import groovyx.net.http.URIBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

import org.xwalk.core.XWalkView;

import timber.log.Timber;

/**
 * Drives navigation of the Trove web app inside the WebView
 */
public class TroveWebBridge {

    private static final String CHANNEL_ID_QUERY_PARAM = "chid";
    private static final String SD_ELIGIBLE_QUERY_PARAM = "sd_eligible";
    public static final String HOME_URL = "/";
    public static final String TROVES_URL = "/me/channels";
    public static final String SOCIAL_URL = "/me/friends";
    public static final String TOP_NEWS_URL = "/channels/1/content";
    public static final String DISCOVER_URL = "/discover";
    public static final String ACCOUNT_URL = "/me/settings";
    public static final String ACTIVITY_URL = "/me/activity";
    public static final String TERMS_OF_SERVICE_URL = "http://help.newsapp.example/policies";
    public static final String FEEDBACK_URL = "http://help.newsapp.example/feedback";
    private static final String TREATMENT_QUERY_PARAM = "treatment";

    @Inject XWalkView webView;
    @Inject MainActivity activity;
    @Inject EnvSettings envSettings;
    @Inject TroveAnalytics troveAnalytics;
    @Inject Lazy<WebappToAndroidBridge> androidBridge;

    /**
     * Set by deepLink from a chid query value and read by shouldReturnToChannel and
     * returnToChannel until clearReturnToChannel resets it.
     */
    private String deepLinkChannelId;
    /**
     * Starts true so the first navigate or startCreateTrove does a full page load; both clear it
     * after loading, so their later calls go through script instead.
     */
    private boolean isFirstPageLoad = true;

    private String getTroveScheme() {
        return "https://";
    }

    /**
     * forceLoad true makes navigate do a full load even after the first page load.
     */
    public void viewHomePage(boolean forceLoad, String referringElement) {
        navigate(addReferringArg(HOME_URL, referringElement), forceLoad);
    }

    public void viewDiscoverPage(String referringElement) {
        navigate(addReferringArg(DISCOVER_URL, referringElement));
    }

    public void viewTrovesPage(String referringElement) {
        navigate(addReferringArg(TROVES_URL, referringElement));
    }

    public void viewSocialPage(String referringElement) {
        navigate(addReferringArg(SOCIAL_URL, referringElement));
    }

    public void viewTopNewsPage(String referringElement) {
        navigate(addReferringArg(TOP_NEWS_URL, referringElement));
    }

    public void viewAccountPage(String referringElement) {
        navigate(addReferringArg(ACCOUNT_URL, referringElement));
    }

    /**
     * Loads directly rather than through navigate, so no treatment parameter is added and
     * isFirstPageLoad is left unchanged.
     */
    public void handlePostIdentityTwitterLogin() {
        webView.load(getIdentityTwitterUrl(), null);
    }

    public void viewActivityPage(String referringElement) {
        navigate(addReferringArg(ACTIVITY_URL, referringElement));
    }

    /**
     * Loads the external URL directly, bypassing navigate, then posts an exit link click analytics
     * event carrying the same URL.
     */
    public void viewHelpPage() {
        webView.load(getHelpUrl(), null);
        troveAnalytics.createEvent("exit link click").withOmnitureValue("externalurl", getHelpUrl()).post();
    }

    public void viewTermsOfServicePage() {
        webView.load(TERMS_OF_SERVICE_URL, null);
        troveAnalytics.createEvent("exit link click").withOmnitureValue("externalurl", TERMS_OF_SERVICE_URL).post();
    }

    public void viewFeedbackPage() {
        webView.load(FEEDBACK_URL, null);
        troveAnalytics.createEvent("exit link click").withOmnitureValue("externalurl", FEEDBACK_URL).post();
    }

    public void viewTrove(String troveId, String referringElement) {
        navigate(addReferringArg(getTroveUrl(troveId), referringElement));
    }
    
    public void viewArticle(String itemId, String troveId, String referringElement) {
        navigate(addReferringArg(getArticleUrl(itemId, troveId), referringElement));
    }

    public void viewUserProfile(String profileId, String referringElement) {
        navigate(addReferringArg(getUserProfileUrl(profileId), referringElement));
    }

    public void query(String receivedQuery, String referringElement) {
        navigate(addReferringArg(getSearchUrl(receivedQuery), referringElement));
    }

    public void fireflyQuery(String receivedQuery, String asin, String referringElement) {
        // Always forces a full load, unlike query, which uses the script path after the first
        // load.
        navigate(addReferringArg(getFireflySearchUrl(receivedQuery, asin), referringElement), true);
    }

    /**
     * The article URL is form-encoded into the url parameter; without sign-in the curate URL is
     * handed to signin as the redirect target, otherwise it is loaded directly.
     */
    public void pickArticle(String url, boolean alreadySignedIn) {
        String targetUrl = getTroveScheme() + envSettings.getTroveWebHostname()
                + "/me/curate/?" + envSettings.getTreatmentParameter()
                + "&" + "url" + "=" + urlEncode(url);

        if (alreadySignedIn) {
            webView.load(targetUrl, null);
        } else {
            signin(targetUrl);
        }
    }

    public void handleResize() {
    }

    /**
     * The callback is registered on the lazily resolved WebappToAndroidBridge before the script is
     * loaded, so it is in place when the page calls CallToAndroidBridge.appRunning with whether
     * CallFromAndroidBridge exists.
     */
    public void checkWebAppRunning(Runnable callback) {
        String js = "if (window.CallFromAndroidBridge) {CallToAndroidBridge.appRunning(true);} else {CallToAndroidBridge.appRunning(false);}";
        androidBridge.get().setAppRunningCallback(callback);
        webView.load("javascript:" + js, null);
    }

    public void showAlert(String message) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; the message a"b ends up as a\"b inside the JavaScript string.
        webView.load("javascript:CallFromAndroidBridge.alert(\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\")", null);
    }

    public void signin() {
        signin(null);
    }

    /**
     * A null url means the home page is the redirect target, and the page's own join() is tried
     * first with the sign-in URL as fallback; a given url always sets window.location directly.
     */
    public void signin(String url) {
        boolean defaultRedirectToHome = url == null;
        String redirectUrl = getTroveScheme() + envSettings.getTroveWebHostname()
                + "/?" + envSettings.getTreatmentParameter();
        String targetUrl = defaultRedirectToHome ? redirectUrl : url;
        String identityUrl = getSigninUrl(urlEncode(targetUrl));

        if (defaultRedirectToHome) {
            String js = "if (window.CallFromAndroidBridge) {CallFromAndroidBridge.join();} else {window.location = \"" + identityUrl + "\";}";
            Timber.d(js);
            webView.load("javascript:" + js, null);
        } else {
            webView.load("javascript:window.location = \"" + identityUrl + "\";", null);
        }
    }

    /**
     * Unless the page provides its own logout(), the window goes to the sign-out URL whose
     * next_url is the encoded home URL with the treatment parameter.
     */
    public void logout() {
        String targetUrl = getTroveScheme() + envSettings.getTroveWebHostname()
                + "/?" + envSettings.getTreatmentParameter();
        String identityUrl = getSignOutUrl(urlEncode(targetUrl));
        String js = "if (window.CallFromAndroidBridge) {CallFromAndroidBridge.logout();} else {window.location = \"" + identityUrl + "\";}";
        Timber.d(js);
        webView.load("javascript:" + js, null);
    }

    /**
     * A URI without a host gives false; the path is read only on the identity host. The host
     * comparison ignores case, but the path prefix check is case-sensitive.
     */
    public boolean isLoginUri(Uri uri) {
        return envSettings.getIdentityHostname().equalsIgnoreCase(uri.getHost()) && uri.getPath().startsWith("/identity/public/login");
    }

    private String getIdentityTwitterUrl() {
        return "https://" + envSettings.getIdentityHostname() + "/identity/public/login/twitter";
    }

    private String getSearchUrl(String query) {
        // Slash, percent and colon become spaces, then the form encoder's + for space is turned
        // into %20; for example "a/b c" becomes "a%20b%20c", giving /me/search/a%20b%20c/content.
        String escapedQuery = urlEncode(query.replaceAll("[/%\\:]", " ")).replace("+", "%20");
        return "/me/search/" + escapedQuery + "/content";
    }

    private String getFireflySearchUrl(String query, String asin) {
        String url = getSearchUrl(query);
        url += "?origin=firefly";
        // A null asin omits the argument; any other value is appended as is after origin=firefly.
        if(asin != null) {
            url += "&asin=" + asin;
        }
        return url;
    }

    private String getTroveUrl(String id){
        return "/channels/" + id + "/content";
    }

    private String getArticleUrl(String itemId, String troveId) {
        // With itemId 42 and troveId 7 this gives /me/content/42?chid=7, so addReferringArg later
        // joins the referrer with &.
        return "/me/content/" + itemId + "?"+ CHANNEL_ID_QUERY_PARAM +"=" + troveId;
    }

    private String getUserProfileUrl(String profileId) {
        return "/" + profileId + "/activity";
    }

    private String getHelpUrl() {
        return "http://help.newsapp.example/android";
    }

    private String getSigninUrl(String nextUrl) {
        return getTroveScheme() + envSettings.getTroveWebHostname() + "?auth.show_auth=true&" + envSettings.getTreatmentParameter();
    }

    private String getSignOutUrl(String targetUrl) {
        // targetUrl is expected already encoded; the treatment parameter follows it as a separate
        // query argument.
        return "https://" + envSettings.getIdentityHostname()
                + "/identity/public/login/logout?next_url=" + targetUrl + "&" + envSettings.getTreatmentParameter();
    }

    public void navigate(String url) {
        navigate(url, false);
    }

    /**
     * In the script branch both the relative and full URLs are percent-decoded and then quoted by
     * toJsStringLiteral; the page's navigate receives the relative path, while the fallback sets
     * window.location to the full URL.
     */
    public void navigate(String url, boolean forceLoad) {
        String targetUrl = getFullUrl(url);

        if (isFirstPageLoad || forceLoad) {
            Timber.d("navigating to url : " + targetUrl);
            webView.load(targetUrl, null);
            isFirstPageLoad = false;
        } else {
            String js = "if (window.CallFromAndroidBridge) {CallFromAndroidBridge.navigate(" + toJsStringLiteral(Uri.decode(url)) + ");} else {window.location = " + toJsStringLiteral(Uri.decode(targetUrl)) + ";}";
            Timber.d("navigating using javsascript: " + js);
            webView.evaluateJavascript(js, null);
        }

    }

    public boolean performLordaTraRedirectIfNecessary(String url) {
        return false;
    }

    private static String toJsStringLiteral(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * Form encoding, so spaces become +; if UTF-8 is reported unsupported the error is logged and
     * null is returned.
     */
    private String urlEncode(String s) {
        String encodedUrl = null;

        try {
            encodedUrl = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e(e, "Failed to URLEncode string");
        }

        return encodedUrl;
    }

    public boolean shouldReturnToChannel() {
        return deepLinkChannelId != null;
    }

    public void clearReturnToChannel() {
        deepLinkChannelId = null;
    }

    public void returnToChannel(String referringElement) {
        // Leaves the stored channel id in place; callers clear it separately through
        // clearReturnToChannel.
        viewTrove(deepLinkChannelId, referringElement);
    }

    /**
     * Keeps only the path and query: scheme and host are dropped, the incoming treatment parameter
     * is removed so getFullUrl's appended one is not duplicated, and chid is saved for
     * returnToChannel. Any exception from parsing or navigation is logged and swallowed.
     */
    public void deepLink(String uriString) {
        try {
            URIBuilder uriBuilder = new URIBuilder(uriString);
            uriBuilder.setHost(null);
            uriBuilder.setScheme(null);

            if (uriBuilder.getQuery() != null) {
                if (uriBuilder.hasQueryParam(TREATMENT_QUERY_PARAM)) {
                    uriBuilder.removeQueryParam(TREATMENT_QUERY_PARAM);
                }

                if (uriBuilder.hasQueryParam(CHANNEL_ID_QUERY_PARAM)) {
                    // deepLinkChannelId changes only when chid is present; otherwise an earlier
                    // value persists.
                    deepLinkChannelId = (String)uriBuilder.getQuery().get(CHANNEL_ID_QUERY_PARAM);
                }
            }

            navigate(uriBuilder.toString());

        } catch (Exception ex) {
            Timber.e(ex, "Error processing deep link URI: %s", uriString);
        }
    }

    /**
     * A null referrer leaves url unchanged; otherwise the value is appended as is, so /discover
     * with nav gives /discover?_p=nav and /me/content/42?chid=7 gives
     * /me/content/42?chid=7&_p=nav.
     */
    private String addReferringArg(String url, String referringElement) {
        if (referringElement != null) {
            url = url + (url.contains("?") ? "&_p=" : "?_p=") + referringElement;
        }

        return url;
    }

    /**
     * Has no fallback branch, so nothing happens when the page lacks CallFromAndroidBridge.
     */
    public void updateFontSize(int newSize) {
        String js = "if (window.CallFromAndroidBridge) {" +
                "   CallFromAndroidBridge.updateSize("+ newSize +");" +
                '}';
        webView.evaluateJavascript(js, null);
    }

    private String getFullUrl(String url) {
        final String fullUrl = getTroveScheme() + envSettings.getTroveWebHostname() + url;

        if (fullUrl.contains("?")) {
            return (fullUrl.endsWith("&") || fullUrl.endsWith("?") ? fullUrl : fullUrl + "&") + envSettings.getTreatmentParameter();
        } else {
            return fullUrl + "?" + envSettings.getTreatmentParameter();
        }
    }

    /**
     * Follows navigate's first-load rule, but the script path calls the page's startCreateTrove()
     * and the full URL is not decoded; encoded quotes %22 become %5C%22 before quoting instead.
     */
    public void startCreateTrove(String referringElement) {
        String targetUrl = getFullUrl(addReferringArg(TROVES_URL, referringElement));

        if (isFirstPageLoad) {
            Timber.d("create trove: navigating to url : " + targetUrl);
            webView.load(targetUrl, null);
            isFirstPageLoad = false;
        } else {
            final String escapedQuote = "%22";
            final String escapedQuoteReplacement = "%5C%22";

            targetUrl = targetUrl.replace(escapedQuote, escapedQuoteReplacement);

            String js = "if (window.CallFromAndroidBridge) {CallFromAndroidBridge.startCreateTrove();} else {window.location = " + toJsStringLiteral(targetUrl) + ";}";
            Timber.d("create trove: navigating using javascript: " + js);
            webView.evaluateJavascript(js, null);
        }
    }

    /**
     * next_url and the token are form-encoded, only the endpoint is logged, and loading directly
     * leaves isFirstPageLoad unchanged.
     */
    public void setFacebookToken(String token) {
        String identityUrl = "https://" + envSettings.getIdentityHostname();
        String nextUrl = getTroveScheme() + envSettings.getTroveWebHostname() + "?_p=login";

        String url = identityUrl + "/identity/public/login/facebook?next_url=" + urlEncode(nextUrl) + "&wpreg_group=default&access_token=" + urlEncode(token);
        Timber.d("identity access token url: " + identityUrl + "/identity/public/login/facebook");
        webView.load(url, null);
    }

    /**
     * Forces a full load through navigate; token and uid are placed in the query as given.
     */
    public void performFacebookLink(String uid, String token) {
        String url = "/auth/link_account/facebook_access_token?connected=true&access_token="+ token +"&user_id=" + uid;
        navigate(url, true);
    }
}
