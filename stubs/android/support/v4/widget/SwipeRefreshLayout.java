// Stand-in for the Android support library's android.support.v4.widget.SwipeRefreshLayout, which
// no registry here serves: a layout around one child where a downward pull, begun while
// canChildScrollUp() is false, starts a refresh and calls the OnRefreshListener. While refreshing,
// a bar in the colour scheme is drawn along the top.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int TRIGGER_DISTANCE_DP = 64;
    private static final int BAR_HEIGHT_DP = 4;

    private OnRefreshListener listener;
    private boolean refreshing;
    private int[] colors = {0xFF000000};
    private final Paint paint = new Paint();
    private final int touchSlop;
    private float downY;
    private boolean pulling;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setColorScheme(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        int[] res = {colorRes1, colorRes2, colorRes3, colorRes4};
        colors = new int[res.length];
        for (int i = 0; i < res.length; i++) {
            colors[i] = getResources().getColor(res[i]);
        }
        invalidate();
    }

    /** Whether the child can still scroll up; while it can, a pull scrolls it instead of refreshing. */
    public boolean canChildScrollUp() {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return true;
    }

    private void trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !refreshing && ev.getY() - downY > touchSlop && !canChildScrollUp()) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                float density = getResources().getDisplayMetrics().density;
                if (pulling && ev.getY() - downY > TRIGGER_DISTANCE_DP * density) {
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh();
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) {
            // One segment per colour of the scheme, across the top edge, over the child.
            float segment = (float) getWidth() / colors.length;
            float height = BAR_HEIGHT_DP * getResources().getDisplayMetrics().density;
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                canvas.drawRect(i * segment, 0, (i + 1) * segment, height, paint);
            }
        }
    }
}
