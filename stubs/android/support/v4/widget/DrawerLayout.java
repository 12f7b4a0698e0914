// Stand-in for the Android support library's android.support.v4.widget.DrawerLayout, which no
// registry here serves: a FrameLayout whose child with layout_gravity "start" is the drawer, laid
// out at the start edge over the content and shown only while open, with the shadow drawable drawn
// along its edge. Opening and closing happen at once (no sliding) and call the DrawerListener.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;
    private Drawable shadow;
    private boolean open;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = findDrawer();
        if (drawer != null) {
            drawer.setVisibility(open ? VISIBLE : INVISIBLE);
        }
    }

    /** The child laid out at the start edge, or null. */
    private View findDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && (gravity & Gravity.START) == Gravity.START) {
                return child;
            }
        }
        return null;
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * The gravity is ignored here; the support library shadows the drawer at that edge.
     */
    public void setDrawerShadow(int resId, int gravity) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    public boolean isDrawerOpen(View drawer) {
        return open && drawer == findDrawer();
    }

    public boolean isDrawerOpen(int gravity) {
        return open;
    }

    /**
     * A view that is not the drawer is ignored here, where the support library throws.
     */
    public void openDrawer(View drawer) {
        if (!open && drawer == findDrawer()) {
            open = true;
            drawer.setVisibility(VISIBLE);
            invalidate();
            if (listener != null) listener.onDrawerOpened(drawer);
        }
    }

    public void openDrawer(int gravity) {
        openDrawer(findDrawer());
    }

    public void closeDrawer(View drawer) {
        if (open && drawer == findDrawer()) {
            open = false;
            drawer.setVisibility(INVISIBLE);
            invalidate();
            if (listener != null) listener.onDrawerClosed(drawer);
        }
    }

    public void closeDrawer(int gravity) {
        closeDrawer(findDrawer());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View drawer = findDrawer();
        if (open && shadow != null && drawer != null) {
            shadow.setBounds(drawer.getRight(), drawer.getTop(),
                    drawer.getRight() + shadow.getIntrinsicWidth(), drawer.getBottom());
            shadow.draw(canvas);
        }
    }
}
