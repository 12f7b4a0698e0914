package com.amazon.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;

import com.amazon.sdk.internal.bootstrapper.util.AmazonPlatformLibraryFile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AmazonSupportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void runWithoutThePlatformPackageRefusesAndReportsIt() {
        // No platform package is installed, so run has nothing to work with and must report it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AmazonSupport.run(activity);

        assertEquals("Unable to initialize amazon support library.", ShadowToast.getTextOfLatestToast());
        // A refusal only shows a toast; the activity stays open.
        assertFalse(activity.isFinishing());

        // A platform package whose signature is no readable certificate is refused the same way.
        PackageInfo platform = new PackageInfo();
        platform.packageName = "com.amazon.sdk.delivery";
        // Three bytes are no certificate, so reading the signature must fail.
        platform.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        ProviderInfo provider = new ProviderInfo();
        // The provider under this authority gives the package something to be found by, so this
        // refusal comes from the signature.
        provider.authority = "com.amazon.sdk.internal.efr";
        provider.packageName = platform.packageName;
        platform.providers = new ProviderInfo[] {provider};
        shadowOf(activity.getPackageManager()).installPackage(platform);

        AmazonSupport.run(activity);

        // One toast per run call, both with the same text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Unable to initialize amazon support library.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callbackActivityMissingFromTheAppIsReportedNotCrashed() {
        ShadowBuild.setManufacturer("Amazon");
        // With activity checks on, starting an activity the manifest does not declare throws, and
        // that is what must be caught.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The leading dot names the class relative to the app's package.
        Intent intent = new Intent().putExtra("com.amazon.callback.activity", ".NoSuchActivity");

        AmazonSupportActivityPrototype activity =
                Robolectric.buildActivity(AmazonSupportActivityPrototype.class, intent).setup().get();

        assertEquals("Unable to invoke app's main activity.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void libraryFilesUnderResAndJniWithoutFolderEntriesAreFound() throws Exception {
        File apk = folder.newFile("library.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // File entries only, with no "res/" or "jni/" directory entries, so detection must go
            // by path.
            zip.putNextEntry(new ZipEntry("res/layout/main.xml"));
            // putNextEntry closes the previous entry; both entries are empty.
            zip.putNextEntry(new ZipEntry("jni/armeabi/liblibrary.so"));
        }

        try (AmazonPlatformLibraryFile library = new AmazonPlatformLibraryFile(apk)) {
            assertTrue(library.containsResources());
            assertTrue(library.containsNativeCode());
        }
    }
}
