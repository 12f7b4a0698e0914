/*
 * Swipe-to-refresh container that allows a pull only when no refresh is running, pulling is
 * enabled through setAllowPullToRefresh, and the embedded XWalkView is scrolled to its top.
 * setXWalkViewId must be called first so the scroll check has a view to inspect.
 */
package com.talvafen.trovedroid;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.talvafen.trovedroid.utils.ReflectionUtils;

import org.xwalk.core.XWalkView;

public class XWalkRefreshLayout extends SwipeRefreshLayout {

    XWalkView xWalkView = null;
    boolean allowPullToRefresh = true;

    public XWalkRefreshLayout (Context context) {
        super(context);
    }

    public XWalkRefreshLayout (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXWalkViewId(int mXWalkViewId) {
        this.xWalkView = (XWalkView) findViewById(mXWalkViewId);
    }

    public void setAllowPullToRefresh(boolean allowPullToRefresh) {
        this.allowPullToRefresh = allowPullToRefresh;
    }

    private boolean hasXWalkViewScrolled() {
        // Reads the native scroll offset of the XWalkView's content through its internal fields.
        Object bridge = ReflectionUtils.getFieldValueInHierarchy(xWalkView, "bridge");
        Object content = ReflectionUtils.getFieldValueInHierarchy(bridge, "mContent");
        Object contentViewCore = ReflectionUtils.getFieldValueInHierarchy(content, "mContentViewCore");
        Integer scrollY = (Integer) (ReflectionUtils.invokeMethod(contentViewCore, "getNativeScrollYForTest", new Class[]{}, new Object []{}));
        // Any offset above zero means the page is not at its top, which blocks the pull.
        return (scrollY > 0);
    }

    @Override
    public boolean canChildScrollUp() {
        // Reporting that the child can scroll up is how SwipeRefreshLayout is told to ignore the
        // downward drag.
        return !allowPullToRefresh();
    }

    public boolean allowPullToRefresh() {
        return (!isRefreshing() && allowPullToRefresh && !hasXWalkViewScrolled());
    }
}
