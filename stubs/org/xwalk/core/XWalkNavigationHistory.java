// Stand-in for the Crosswalk web view's org.xwalk.core.XWalkNavigationHistory, which no registry
// here serves: the stand-in XWalkView's list of visited urls and the current index in it.
package org.xwalk.core;

import java.util.ArrayList;
import java.util.List;

public class XWalkNavigationHistory {

    public enum Direction {
        BACKWARD
    }

    private final XWalkView view;
    private final List<XWalkNavigationItem> items = new ArrayList<XWalkNavigationItem>();
    private int currentIndex = -1;

    XWalkNavigationHistory(XWalkView view) {
        this.view = view;
    }

    /** A new navigation drops the entries ahead of the current one, as a browser does. */
    void add(String url) {
        items.subList(currentIndex + 1, items.size()).clear();
        items.add(new XWalkNavigationItem(url));
        currentIndex = items.size() - 1;
    }

    String getCurrentUrl() {
        return currentIndex < 0 ? null : items.get(currentIndex).getUrl();
    }

    ArrayList<String> getUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        for (XWalkNavigationItem item : items) {
            urls.add(item.getUrl());
        }
        return urls;
    }

    void restore(List<String> urls, int index) {
        items.clear();
        for (String url : urls) {
            items.add(new XWalkNavigationItem(url));
        }
        currentIndex = index;
    }

    public int size() {
        return items.size();
    }

    public boolean canGoBack() {
        return currentIndex > 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean hasItemAt(int index) {
        return index >= 0 && index < items.size();
    }

    public XWalkNavigationItem getItemAt(int index) {
        return hasItemAt(index) ? items.get(index) : null;
    }

    /** Moves steps entries back (the one direction there is), when there is one, and loads it again. */
    public void navigate(Direction direction, int steps) {
        // Direction is ignored: steps always go back, while Crosswalk also has FORWARD, which
        // moves ahead.
        int index = currentIndex - steps;
        if (hasItemAt(index)) {
            currentIndex = index;
            view.reportLoad(getCurrentUrl());
        }
    }

    /** Drops every entry but the page on show, as a browser clearing its history does. */
    public void clear() {
        if (currentIndex >= 0) {
            XWalkNavigationItem current = items.get(currentIndex);
            items.clear();
            items.add(current);
            currentIndex = 0;
        }
    }
}
