/*
 * Relays XWalk page events to the app. Page start and stop reach MainActivityLogic on the
 * activity's UI thread, and a page start also hides the network error view. A script closing its
 * window triggers the bridge's post-Twitter-login handling.
 */
package com.talvafen.trovedroid.webviewbridge;

import com.talvafen.trovedroid.IMainUI;
import com.talvafen.trovedroid.MainActivity;
import com.talvafen.trovedroid.MainActivityLogic;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

@Singleton
public class MainWebViewUIClient extends XWalkUIClient {
    @Inject
    MainActivity activity;

    @Inject
    IMainUI mainUI;

    @Inject
    TroveWebBridge troveWebBridge;

    @Inject
    Lazy<MainActivityLogic> mainActivityLogic;

    @Inject
    MainWebViewUIClient(XWalkView xWalkView) {
        super(xWalkView);
    }

    @Override
    public void onJavascriptCloseWindow(XWalkView view) {
        troveWebBridge.handlePostIdentityTwitterLogin();
    }

    @Override
    public void onPageLoadStopped(XWalkView webView, String url, LoadStatus status) {
        super.onPageLoadStopped(webView, url, status);
        // The super call runs first on the calling thread; the logic call is posted to the UI
        // thread, and the Lazy is resolved there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivityLogic.get().onPageFinished();
            }
        });
    }

    @Override
    public void onPageLoadStarted(XWalkView view, String url) {
        super.onPageLoadStarted(view, url);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivityLogic.get().onPageStarted();
            }
        });
        // Runs right after posting, without waiting for onPageStarted to run on the UI thread.
        mainUI.hideNetworkErrorView();
    }
}
