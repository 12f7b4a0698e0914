package com.talvafen.trovedroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.talvafen.identity.models.IdentityAttribute;
import com.talvafen.stubserver.LocalServices;
import com.talvafen.trovedroid.notifications.TrovePushNotifications;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Tests against the local stand-in server: one server per test class, emptied before each test,
 * with the app pointed at it and user u1 signed in. Conscrypt off (Robolectric reads it from the
 * superclass too): the in-process server's JDK TLS cannot start with Conscrypt as first provider.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public abstract class LocalServerTestBase {
    /**
     * Static: one server shared by every test in the class.
     */
    protected static LocalServices server;
    protected TroveApplication app;

    @BeforeClass public static void startServer() throws Exception {
        server = new LocalServices().start();
    }

    @AfterClass public static void stopServer() {
        server.stop();
    }

    @Before public void pointAtTheServer() {
        // Emptied first so requests and events from the previous test do not count.
        server.clear();
        app = (TroveApplication) RuntimeEnvironment.getApplication();
        app.getEnvSettings().updateEnvironment("local");
        // The event service is made at start-up from the environment then chosen.
        app.getTroveAnalytics().setup();
        app.getUserState().updateUser("u1", "s1");
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds: about 4 seconds of real sleep and 20 seconds of looper time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Sleeping lets background threads progress; idling runs main-looper work due within
            // 100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One last check after the loop, so success on the final round is not reported as a
        // timeout.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Makes Play services available and registers for push as performInitialization does; the id is delivered at once. */
    protected static void registerForPush(TrovePushNotifications push) {
        PackageInfo playServices = new PackageInfo();
        // Installing a package under this name is what makes Play services count as available.
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        // AsyncTasks run on the calling thread, so registration finishes inside register().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        push.register();
        // Runs what the task posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push ids the identity service keeps for the login. */
    protected static List<String> pushIds(LocalServices server, String login) {
        List<String> ids = server.attributes(login).getAttributeCollectionKeys(IdentityAttribute.GCM_DEVICE_REG_ID);
        // Null means no ids are stored; callers get an empty list instead.
        return ids == null ? Collections.<String>emptyList() : ids;
    }

    /** Whether the server got an interaction event of that category on that object (and context, if not null). */
    protected static boolean hasEvent(String category, String objectId, String contextId) {
        for (Map<String, String> event : server.events()) {
            if (category.equals(event.get("interaction_category")) && objectId.equals(event.get("interaction_object_id"))
                    && (contextId == null || contextId.equals(event.get("interaction_context_id")))) return true;
        }
        return false;
    }
}
