// Stand-in for the Crosswalk web view's org.xwalk.core.XWalkNavigationItem, which no registry here
// serves: one entry of the stand-in XWalkView's history.
package org.xwalk.core;

public class XWalkNavigationItem {
    private final String url;

    XWalkNavigationItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
