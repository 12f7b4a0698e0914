// Stand-in for the Crosswalk web view's org.xwalk.core.XWalkUIClient, which no registry here
// serves: the page callbacks the stand-in XWalkView reports (each does nothing here).
package org.xwalk.core;

public class XWalkUIClient {

    public enum LoadStatus {
        FINISHED,
        FAILED
    }

    public XWalkUIClient(XWalkView view) {
    }

    public void onPageLoadStarted(XWalkView view, String url) {
    }

    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
    }

    public void onJavascriptCloseWindow(XWalkView view) {
    }
}
