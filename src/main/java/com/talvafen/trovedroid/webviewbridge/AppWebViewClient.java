/*
 * Decides which URLs load inside the XWalk web view. shouldOverrideUrlLoading first lets the
 * Facebook and Twitter auth helpers take the URL. It then lets hosts on an allow list of Trove,
 * identity, Twitter and DoubleClick domains load normally, rewrites trove-dev.com links to the
 * configured host, and sends everything else to UnhostedActivity. onReceivedLoadError shows the
 * main UI's network error view for every error except a network change, which is only logged.
 */
package com.talvafen.trovedroid.webviewbridge;

import android.content.Intent;
import android.net.Uri;

import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.IMainUI;
import com.talvafen.trovedroid.MainActivityLogic;
import com.talvafen.trovedroid.UnhostedActivity;
import com.talvafen.trovedroid.auth.FacebookAuth;
import com.talvafen.trovedroid.auth.TwitterAuth;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

import timber.log.Timber;

@Singleton
public class AppWebViewClient extends XWalkResourceClient {
    @Inject
    Lazy<MainActivityLogic> mainActivityLogic;

    @Inject
    IMainUI mainUI;

    @Inject
    EnvSettings envSettings;

    @Inject
    TroveWebBridge troveWebBridge;

    @Inject
    FacebookAuth facebookAuth;

    @Inject
    TwitterAuth twitterAuth;

    @Inject
    public AppWebViewClient(XWalkView view) {
        super(view);
    }

    @Override
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        Timber.d("AppWebViewClient: Loading URL %s", url);
        // A true result means this client handled the URL and the view does not load it; false
        // lets the view load it in place.
        boolean shouldOverride = false;

        // Both hosts are read from the environment settings on every call.
        String troveHostname = envSettings.getTroveWebHostname();
        String identityHostname = envSettings.getIdentityHostname();
        String twitterApiHostname = "api.twitter.com";
        String twitterHostname = "twitter.com";
        String doubleclickHostname = "doubleclick.net";

        String[] checkList = {
            troveHostname,
            identityHostname,
            twitterApiHostname,
            twitterHostname,
            doubleclickHostname,
        };

        Uri uri = Uri.parse(url);
        String targetHost = uri.getHost();

        // Auth interception is tried before any host check, so an auth URL is taken by its helper
        // even when it sits on an allowed host.
        if (facebookAuth.tryInterceptUrl(url)) {
            shouldOverride = true;
        } else if (twitterAuth.tryInterceptUrl(url)) {
            // Twitter auth request was handled.
            shouldOverride = true;
        } else {
            boolean validHost = false;
            for (String host : checkList) {
                // The first match ends the search; for example, "mobile.twitter.com" matches
                // "twitter.com" and loads in place.
                if (isHostOrSubdomain(targetHost, host)) {
                    validHost = true;
                    break;
                }
            }
            if (!validHost) {
                if (isHostOrSubdomain(targetHost, "trove-dev.com") && troveHostname.endsWith("trove-dev.com")) {
                    // Target URL is something.trove-dev.com; replace the hostname with our configured host.
                    String newUrl = url.replaceFirst("trove-dev.com", troveHostname);
                    view.load(newUrl, null);
                    shouldOverride = true;
                } else {
                    // Open external URLs in a new Activity
                    mainActivityLogic.get().setHandlingExternalLink();
                    Intent intent = new Intent(view.getContext(), UnhostedActivity.class);
                    intent.putExtra("unhostedUrl", url);
                    view.getContext().startActivity(intent);
                    shouldOverride = true;
                }
            }
        }

        return shouldOverride;
    }

    /**
     * The leading dot stops "eviltalvafen.com" from matching "talvafen.com". A null host, such as from a
     * mailto: or tel: link, matches no domain.
     */
    private static boolean isHostOrSubdomain(String host, String domain) {
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }

    /**
     * Matched by exact string equality against the error description.
     */
    static final String NETWORK_CHANGE_ERROR = "A network change was detected.";

    @Override
    public void onReceivedLoadError(XWalkView view, int errorCode, final String description, final String failingUrl) {
        // A network change only logs and leaves the current page and UI unchanged; any other error
        // passes its description to the error view.
        if (NETWORK_CHANGE_ERROR.equals(description)) {
            Timber.e("Network change when loading " + failingUrl);
        } else {
            Timber.e("Network error["+ errorCode + "]: \"" + description + "\"" + ", for url: " + failingUrl);
            mainUI.showNetworkErrorView(description);
        }
    }

}
