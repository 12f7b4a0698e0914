/*
 * Acts as the plugin host. It resolves the app's plugin service by its action, checks the bind
 * permission, creates and binds the service, and checks that the entity filter takes book, music,
 * product and video facets but not a bare entity. It then builds the UI for a book, checks its
 * label and the search intent its click starts, and replays that search on MainActivity's web
 * bridge to check the loaded URL.
 */
package com.talvafen.trovedroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import com.amazon.mw.entity.BookFacet;
import com.amazon.mw.entity.Contributor;
import com.amazon.mw.entity.DigitalEntity;
import com.amazon.mw.entity.DigitalEntityFilter;
import com.amazon.mw.entity.FacetType;
import com.amazon.mw.plugin.DigitalEntityUI;
import com.amazon.mw.plugin.SimplePlugin;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the Fire phone's recognition host, which can't be had here. */
@RunWith(RobolectricTestRunner.class)
public class FireflyPluginTest {
    @Test
    public void hostBindsThePluginAndItsLabelSearchesTroveForTheBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own plugin service.
        Intent bind = new Intent("com.amazon.mw.plugin.action.PLUGIN").setPackage(app.getPackageName());
        ServiceInfo service = app.getPackageManager().resolveService(bind, 0).serviceInfo;
        assertEquals("com.amazon.mw.plugin.permission.BIND_PLUGIN", service.permission);
        // The service class is named by the resolved info, and the binder is expected to be a
        // PluginBinder that hands out the plugin.
        SimplePlugin plugin = ((SimplePlugin.PluginBinder) Robolectric.buildService(
                Class.forName(service.name).asSubclass(SimplePlugin.class), bind).create().get().onBind(bind)).getPlugin();

        DigitalEntityFilter filter = plugin.getDigitalEntityFilter();
        for (FacetType type : new FacetType[] {FacetType.BOOK, FacetType.MUSIC, FacetType.PRODUCT, FacetType.VIDEO}) {
            // Each facet type is tried on its own with a dummy value.
            assertTrue(type.name(), filter.matches(new DigitalEntity().withFacet(type, new Object())));
        }
        // An entity with no facet must not match.
        assertFalse(filter.matches(new DigitalEntity()));

        DigitalEntityUI ui = plugin.createDigitalEntityUI(new DigitalEntity().withFacet(FacetType.BOOK, new BookFacet(
                "Dune (Deluxe Edition)", Arrays.asList(new Contributor("Frank Herbert"), new Contributor("Brian Herbert")), null, "B00KINDLE1")));
        // The expected query drops the parenthesised part of the title and quotes the title and
        // each contributor, separated by spaces.
        String query = "\"Dune\" \"Frank Herbert\" \"Brian Herbert\"";
        assertEquals("Search Trove for " + query, ui.getLabel().getExperienceDescriptor());
        ui.onClick();
        // The click's intent is read from the application's shadow.
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals(query, search.getStringExtra(SearchManager.QUERY));
        // The book's identifier travels in its own extra next to the query.
        assertEquals("B00KINDLE1", search.getStringExtra(MainActivityLogic.ASIN_KEY));

        // Behind the expiry check handleIntent hands the search to fireflyQuery: a forced load, even
        // over a running web app.
        MainActivityLogic logic = Robolectric.buildActivity(MainActivity.class, search).setup().get().mainActivityLogic;
        // The home page is loaded first so the search below is shown to replace a running page.
        logic.troveWebBridge.viewHomePage(true, "droidStartup");
        logic.troveWebBridge.fireflyQuery(search.getStringExtra(SearchManager.QUERY),
                search.getStringExtra(MainActivityLogic.ASIN_KEY), "droidFireflySearch");
        // Quotes become %22 and spaces %20 in the path; origin=firefly and the identifier follow,
        // then _p from the last argument and the treatment parameter.
        assertEquals("https://" + logic.envSettings.getTroveWebHostname()
                + "/me/search/%22Dune%22%20%22Frank%20Herbert%22%20%22Brian%20Herbert%22/content?origin=firefly&asin=B00KINDLE1"
                + "&_p=droidFireflySearch&" + logic.envSettings.getTreatmentParameter(), logic.webView.getUrl());
    }
}
