/*
 * Slides a sheet view in from below and back out again. showSlidyView makes the view the
 * activity's full-window content, hides it, and after one animation period moves it below and
 * animates it up while fading in. removeSlidyView animates it down, detaches it from its parent
 * and then runs a completion handler. Marked as a singleton, so the sheets share one instance.
 */
package com.talvafen.trovedroid.pickontrove;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SlideTools {

    /**
     * Used both as the slide length and as the delay before the slide-in starts.
     */
    private static int ANIMATION_DURATION_MS = 250;

    @Inject
    public SlideTools() {
    }

    void showSlidyView(final Activity activity, final View view) {
        view.setVisibility(View.VISIBLE);
        activity.setContentView(view);
        activity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Start invisible and slide in from below after a short delay
        view.setAlpha(0.0f);
        // The Handler is tied to the calling thread's looper, so showSlidyView must be called on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // After the delay the view has been laid out, so getHeight is its real height.
                // Example: height 600 puts y at 600, and yBy(-600) animates it to 0 over 250 ms
                // while alpha goes from 0 to 1.
                view.setY(view.getHeight()); // start one view height below its place
                view.animate()
                        .alpha(1.0f)
                        .yBy(-view.getHeight())
                        .setDuration(ANIMATION_DURATION_MS)
                        .setListener(null);
            }
        }, ANIMATION_DURATION_MS);
    }

    void removeSlidyView(final View view, final Runnable completionHandler) {
        // Moves the view down by one full height, out of sight, without fading it.
        view.animate()
                .yBy(view.getHeight())
                .setDuration(ANIMATION_DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The parent is null-checked so a view already detached still reaches the
                        // completion handler.
                        ViewGroup vg = (ViewGroup)(view.getParent());
                        if (vg != null)
                        {
                          vg.removeView(view);
                        }
                        if (completionHandler != null) {
                            completionHandler.run();
                        }
                    }
                });
    }
}
