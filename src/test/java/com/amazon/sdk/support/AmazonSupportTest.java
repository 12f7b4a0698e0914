package com.amazon.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AmazonSupportTest {

    @Test
    public void runWithoutThePlatformPackageRefusesAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AmazonSupport.run(activity);

        assertEquals("Unable to initialize amazon support library.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
