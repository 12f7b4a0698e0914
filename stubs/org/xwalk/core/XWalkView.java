// Stand-in for the Crosswalk web view (org.xwalk.core.XWalkView), which no registry here serves:
// an inflatable view that renders nothing. Loading a url records a navigation in its history and
// reports it to the UI client (onPageLoadStarted, then onPageLoadStopped); scripts (javascript:
// urls and evaluateJavascript) are recorded, not run. Tests play the page's side with
// getEvaluatedScripts, getJavascriptInterface, navigateFromPage, failNextLoad and
// closeWindowFromPage. All callbacks run at once on the caller's thread.
package org.xwalk.core;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XWalkView extends FrameLayout {
    public static final int RELOAD_NORMAL = 0;

    private static final String JAVASCRIPT_SCHEME = "javascript:";
    private static final String STATE_URLS = "xwalk.history.urls";
    private static final String STATE_INDEX = "xwalk.history.index";

    private final XWalkNavigationHistory history = new XWalkNavigationHistory(this);
    private final List<String> evaluatedScripts = new ArrayList<String>();
    private final Map<String, Object> javascriptInterfaces = new HashMap<String, Object>();
    private XWalkUIClient uiClient = new XWalkUIClient(this);
    private XWalkResourceClient resourceClient = new XWalkResourceClient(this);
    private Integer nextLoadErrorCode;
    private String nextLoadErrorDescription;

    /**
     * The chain XWalkRefreshLayout reads by reflection to learn the page's scroll offset:
     * bridge.mContent.mContentViewCore.getNativeScrollYForTest(), which is this view's scrollY.
     */
    private final Bridge bridge = new Bridge();

    private class Bridge {
        private final Content mContent = new Content();
    }

    private class Content {
        private final ContentViewCore mContentViewCore = new ContentViewCore();
    }

    private class ContentViewCore {
        private int getNativeScrollYForTest() {
            return getScrollY();
        }
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }

    /** Records a navigation to url and reports it; a javascript: url records its script instead. */
    public void load(String url, String content) {
        // Content is ignored; Crosswalk renders a non-null content as the page, with url as its
        // base.
        if (url.startsWith(JAVASCRIPT_SCHEME)) {
            evaluatedScripts.add(url.substring(JAVASCRIPT_SCHEME.length()));
        } else {
            history.add(url);
            reportLoad(url);
        }
    }

    /** Records the script; nothing runs it, so the callback is never called. */
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        evaluatedScripts.add(script);
    }

    public void reload(int mode) {
        String url = getUrl();
        if (url != null) {
            reportLoad(url);
        }
    }

    public String getUrl() {
        return history.getCurrentUrl();
    }

    /** Nothing is rendered, so no page has a title; like a browser with an untitled page, the url. */
    public String getTitle() {
        return getUrl();
    }

    /** Nothing is cached by a view that loads nothing. */
    public void clearCache(boolean includeDiskFiles) {
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return history;
    }

    public boolean saveState(Bundle outState) {
        outState.putStringArrayList(STATE_URLS, history.getUrls());
        outState.putInt(STATE_INDEX, history.getCurrentIndex());
        return true;
    }

    /** Puts back the saved history; no page is reported as loading. */
    public boolean restoreState(Bundle inState) {
        ArrayList<String> urls = inState.getStringArrayList(STATE_URLS);
        if (urls == null) {
            return false;
        }
        history.restore(urls, inState.getInt(STATE_INDEX));
        return true;
    }

    /** Reports a load of url to the UI client, and an error first when failNextLoad asked for one. */
    void reportLoad(String url) {
        uiClient.onPageLoadStarted(this, url);
        if (nextLoadErrorCode != null) {
            int errorCode = nextLoadErrorCode;
            nextLoadErrorCode = null;
            resourceClient.onReceivedLoadError(this, errorCode, nextLoadErrorDescription, url);
            uiClient.onPageLoadStopped(this, url, XWalkUIClient.LoadStatus.FAILED);
        } else {
            uiClient.onPageLoadStopped(this, url, XWalkUIClient.LoadStatus.FINISHED);
        }
    }

    // For tests: the page's side.

    /** The scripts given so far, in order (a javascript: url without its "javascript:" prefix). */
    public List<String> getEvaluatedScripts() {
        return evaluatedScripts;
    }

    /** The object added under name with addJavascriptInterface, for calling as the page would. */
    public Object getJavascriptInterface(String name) {
        return javascriptInterfaces.get(name);
    }

    /** The page navigates to url (a link or a redirect): the resource client may take it over. */
    public void navigateFromPage(String url) {
        if (!resourceClient.shouldOverrideUrlLoading(this, url)) {
            load(url, null);
        }
    }

    /** The next load (or reload) fails with this error instead of finishing. */
    public void failNextLoad(int errorCode, String description) {
        nextLoadErrorCode = errorCode;
        nextLoadErrorDescription = description;
    }

    /** The page closes its window (window.close()). */
    public void closeWindowFromPage() {
        uiClient.onJavascriptCloseWindow(this);
    }
}
