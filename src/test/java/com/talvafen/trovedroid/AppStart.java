/*
 * Resolves this app's launcher activity, then loops: it builds and sets up each activity from its
 * start intent, renders the decor view into a bitmap the size of the display, draws over it any
 * newly shown alert dialog, writes screen-n.png, and follows the next intent that activity
 * started. The loop ends when an activity starts nothing.
 */
package com.talvafen.trovedroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app the way a launcher does and follows each activity it opens, printing what each
 * screen shows and saving a picture of it under the build folder. Not part of the test run:
 * mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        // Pictures go under the build.dir property, or "target" when it is unset.
        File dir = new File(System.getProperty("build.dir", "target"));
        // Remembers the last dialog drawn, because getLatestAlertDialog keeps returning it on
        // later screens.
        AlertDialog shown = null;
        for (int n = 1; intent != null; n++) {
            // The class comes from the intent's component, and the intent is passed on so the
            // activity sees its extras.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Screen " + n + ": " + activity.getClass().getName() + ", title \"" + activity.getTitle() + "\"");
            View decor = activity.getWindow().getDecorView();
            int w = decor.getResources().getDisplayMetrics().widthPixels, h = decor.getResources().getDisplayMetrics().heightPixels;
            // Measured exactly at display size, so the layout matches a full screen.
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Skips a missing dialog, one already drawn, or one no longer showing.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("  dialog \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage());
                View dialogDecor = dialog.getWindow().getDecorView();
                // AT_MOST lets the dialog take its own size up to the screen's.
                dialogDecor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                dialogDecor.layout(0, 0, dialogDecor.getMeasuredWidth(), dialogDecor.getMeasuredHeight());
                // Semi-transparent black dims the screen behind the dialog.
                canvas.drawColor(0x99000000);
                // Centres the dialog: with a width of 480 and a dialog 400 wide, x shifts by 40.
                canvas.translate((w - dialogDecor.getMeasuredWidth()) / 2f, (h - dialogDecor.getMeasuredHeight()) / 2f);
                dialogDecor.draw(canvas);
            }
            File png = new File(dir, "screen-" + n + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + png.getAbsolutePath());
            // Null when the activity started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
