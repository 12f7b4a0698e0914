// Stand-in for the Crosswalk web view's org.xwalk.core.XWalkResourceClient, which no registry here
// serves: the load callbacks the stand-in XWalkView reports. By default every page navigation is
// loaded in the view and a load error does nothing.
package org.xwalk.core;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    /** Asked for navigations the page starts; true means the client took the url over. */
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
    }
}
