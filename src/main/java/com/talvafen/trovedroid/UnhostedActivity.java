/*
 * Shows a web page in a WebView and, for a signed-in user, offers star and pick actions on the
 * item behind that page. onCreate injects dependencies, configures the WebView, reads the starting
 * URL and its chid query value, and fixes which actions appear. Each page start pushes its URL
 * into currentUrl. lookupItemsByUrl turns that URL into an Item, which is fed into currentItem.
 * The pick and star lookups then update isPicked and currentStar, and every value of either
 * subject redraws the options menu. The long-lived subscriptions are held in compositeSubscription
 * and end in onDestroy.
 */
package com.talvafen.trovedroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.talvafen.troveapi.TroveAPI;
import com.talvafen.troveapi.TroveAPIFactory;
import com.talvafen.troveapi.models.Edge;
import com.talvafen.troveapi.models.Item;
import com.talvafen.troveapi.models.ItemsResponse;
import com.talvafen.troveapi.models.PicksResponse;
import com.talvafen.troveapi.models.StarResponse;
import com.talvafen.troveapi.models.StarsResponse;
import com.talvafen.trovedroid.analytics.TroveAnalytics;
import com.talvafen.trovedroid.notifications.Toaster;
import com.talvafen.trovedroid.pickontrove.PickOnTroveActivity;
import com.talvafen.trovedroid.utils.rx.SimpleSubscriber;
import com.talvafen.trovedroid.webviewbridge.models.TroveData;

import dagger.ObjectGraph;

import groovyx.net.http.URIBuilder;

import java.util.Map;

import javax.inject.Inject;

import rx.Notification;
import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class UnhostedActivity extends ActionBarActivity {
    /**
     * Intent extra key for the URL to open; onCreate finishes the activity when the extra is
     * absent.
     */
    public static final String UNHOSTED_URL_KEY = "unhostedUrl";

    @Inject EnvSettings envSettings;
    @Inject TroveUserState userState;
    @Inject UserTroveStorage userTroveStorage;
    @Inject TroveAPIFactory troveAPIFactory;
    @Inject TroveAnalytics troveAnalytics;
    @Inject Toaster toaster;

    /**
     * Holds the lookup and menu subscriptions so onDestroy can end them together.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    private WebView webView;
    private String initialUrl;
    /**
     * Set only when the starting URL contains the Trove web hostname and has a chid query value.
     * While it is null the star action stays hidden.
     */
    private String initialTroveId;

    /**
     * Seeded with false so onCreateOptionsMenu can read getValue before any pick lookup returns.
     */
    private BehaviorSubject<Boolean> isPicked = BehaviorSubject.create(false);
    /**
     * Holds the signed-in user's star edge for the current item, or null when there is none. It
     * starts with no value at all, which is why onCreateOptionsMenu also checks hasValue.
     */
    private BehaviorSubject<Edge> currentStar = BehaviorSubject.create();
    /**
     * Created in onCreate only when a starting URL exists. It must exist before the WebView starts
     * loading, because onPageStarted calls onNext on it.
     */
    BehaviorSubject<String> currentUrl;
    private BehaviorSubject<Item> currentItem = BehaviorSubject.create();

    /**
     * Both flags are fixed once in onCreate and decide which menu actions show and which lookups
     * are wired up.
     */
    private boolean showStar = false;
    private boolean showPick = false;

    private ObjectGraph objectGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Request the progress indicator to be shown in the ActionBar.
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes ahead of the
        // layout.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // Injection must come first because envSettings, userState and the other injected fields
        // are read below.
        buildObjectGraphAndInject();

        setContentView(R.layout.activity_unhosted);

        setSupportProgressBarIndeterminateVisibility(Boolean.TRUE);

        configureWebView();

        initialUrl = getIntent().getStringExtra(UNHOSTED_URL_KEY);

        if (null == initialUrl) {
            Timber.e("Missing initial url for unhosted view.");
            finish();
        } else {
            // A plain substring test, so the hostname appearing anywhere in the URL is enough. For
            // example, a matching URL ending in ?chid=123 gives initialTroveId "123".
            if (initialUrl.contains(envSettings.getTroveWebHostname())) {
                try {
                    URIBuilder uriBuilder = new URIBuilder(initialUrl);
                    Map<String, Object> uriQuery = uriBuilder.getQuery();
                    if (null != uriQuery) {
                        // If the value is not a String, the cast throws; the catch block below
                        // logs it, and initialTroveId stays null.
                        initialTroveId = (String) uriQuery.get("chid");
                    }
                } catch (Exception e) {
                    Timber.e(e, "Error parsing unhosted URL.");
                }
            }

            // Pick shows when the user has at least one curated trove. Star needs a trove id that
            // is not among the user's curated troves; for example, a chid of a trove the user
            // curates hides the star.
            showPick = userState.isSignedIn() && userTroveStorage.hasTroves("curated");
            showStar = userState.isSignedIn() && null != initialTroveId && !userTroveStorage.hasTrove("curated", initialTroveId);

            // currentUrl must exist before configureStarAndPickTracking subscribes to it and
            // before loadUrl fires onPageStarted.
            currentUrl = BehaviorSubject.create(initialUrl);
            configureStarAndPickTracking();

            Timber.v("Unhosted view loading: " + initialUrl);
            webView.loadUrl(initialUrl);

            troveAnalytics
                    .createEvent("Launch Popover")
                    .withPopover("popover:unhosted:" + initialUrl)
                    .post();
        }
    }

    /**
     * Maps each URL to the first item the API returns for it. Every notification first resets
     * isPicked and currentStar, so the menu drops the previous page's state while the lookup runs.
     * A URL whose lookup fails or returns no items emits nothing. distinctUntilChanged suppresses
     * an item equal to the one just emitted.
     */
    public Observable<Item> lookupItemsByUrl(Observable<String> urlSubject, final TroveAPI troveAPI) {
        return urlSubject
                .doOnEach(new Action1<Notification<? super String>>() {
                    @Override
                    public void call(Notification<? super String> observerNotification) {
                        isPicked.onNext(false);
                        currentStar.onNext(null);
                    }
                })
                .flatMap(new Func1<String, Observable<ItemsResponse>>() {
                    @Override
                    public Observable<ItemsResponse> call(String url) {
                        // Errors are turned into an empty result so a single failed lookup does
                        // not terminate the whole URL stream.
                        return troveAPI.getItemByUrl(url)
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ItemsResponse>>() {
                                    @Override
                                    public Observable<? extends ItemsResponse> call(Throwable throwable) {
                                        Timber.e(throwable, "Failed to lookup item by url");
                                        return Observable.empty();
                                    }
                                });
                    }
                })
                .filter(new Func1<ItemsResponse, Boolean>() {
                    @Override
                    public Boolean call(ItemsResponse itemsResponse) {
                        // For example, a response with zero items is dropped here, while one with
                        // three items passes and only items.get(0) is kept.
                        return itemsResponse.items.size() > 0;
                    }
                })
                .map(new Func1<ItemsResponse, Item>() {
                    @Override
                    public Item call(ItemsResponse itemsResponse) {
                        return itemsResponse.items.get(0);
                    }
                })
                .distinctUntilChanged();
    }

    private void configureStarAndPickTracking() {
        // This single API instance is shared by the item, pick and star lookups.
        final TroveAPI troveAPI = troveAPIFactory.getTroveAPI();

        final
        Observable<Item> lookupItem = lookupItemsByUrl(currentUrl, troveAPI);


        // Watch for item changes, and push item onto item subject.
        compositeSubscription.add(AppObservable.bindActivity(this, lookupItem)
                .subscribe(currentItem));

        if (showPick) {
            final
            Observable<Boolean> lookupPickState = currentItem.flatMap(new Func1<Item, Observable<PicksResponse>>() {
                @Override
                public Observable<PicksResponse> call(Item item) {
                    // Any pick at all for the item counts as picked.
                    // A failed lookup emits nothing, so isPicked and its menu updates stay alive.
                    return troveAPI.getPicksForItem(item.id, 0, true)
                            .onErrorResumeNext(Observable.<PicksResponse>empty());
                }
            }).map(new Func1<PicksResponse, Boolean>() {
                @Override
                public Boolean call(PicksResponse picksResponse) {
                    return picksResponse.picks.size() > 0;
                }
            });

            // Each lookup result is pushed into isPicked.
            compositeSubscription.add(AppObservable.bindActivity(this, lookupPickState)
                    .subscribe(isPicked));

            // BehaviorSubject replays its latest value on subscribe, so the menu is also
            // invalidated once straight away.
            compositeSubscription.add(AppObservable.bindActivity(this, isPicked)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(final Boolean pickedValue) {
                            invalidateOptionsMenu();
                        }
                    }));
        }

        if (showStar) {
            final
            Observable<Edge> retrieveStarEdge = currentItem.flatMap(new Func1<Item, Observable<StarsResponse>>() {
                @Override
                public Observable<StarsResponse> call(final Item item) {
                    // Stars are looked up only in the trove named by the initial URL, even after
                    // navigating to other pages.
                    // A failed lookup emits nothing, so currentStar and its menu updates stay alive.
                    return troveAPI.getStarsForItemInStream(initialTroveId, item.id, null, null)
                            .onErrorResumeNext(Observable.<StarsResponse>empty());
                }
            }).map(new Func1<StarsResponse, Edge>() {
                @Override
                public Edge call(StarsResponse starsResponse) {
                    // Find the star left by the signed-in user, if any.
                    for (Edge edge : starsResponse.stars) {
                        // Returns the first edge whose actor id matches the login id, or null when
                        // no star matches. For example, stars by users A and B, seen while signed
                        // in as B, yield B's edge. Null means "not starred".
                        String userLoginId = userState.getLoginId();
                        if (userLoginId.equals(edge.actor.id)) {
                            return edge;
                        }
                    }

                    return null;
                }
            });

            compositeSubscription.add(AppObservable.bindActivity(this, retrieveStarEdge)
                    .subscribe(currentStar));

            // As with isPicked, the replayed current value triggers one immediate menu redraw.
            compositeSubscription.add(AppObservable.bindActivity(this, currentStar)
                    .subscribe(new Action1<Edge>() {
                        @Override
                        public void call(final Edge starEdge) {
                            invalidateOptionsMenu();
                        }
                    }));
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The up arrow sends android.R.id.home, which onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the lookup and menu subscriptions. The star and unstar calls are not added to this
        // set and are tied to the activity only through bindActivity.
        compositeSubscription.unsubscribe();
    }

    @SuppressLint("SetJavaScriptEnabled")
    void configureWebView() {
        webView = (WebView) findViewById(R.id.activity_unhosted_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Posting to the UI thread keeps progress-bar and subject updates on the thread
                // where the menu is read.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSupportProgressBarIndeterminateVisibility(Boolean.TRUE);
                        currentUrl.onNext(url);
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
                    }
                });
            }
        });
        CookieSyncManager.createInstance(this.getApplicationContext()).sync();
        CookieManager.getInstance().acceptCookie();
        WebSettings webViewSettings = webView.getSettings();
        // JavaScript is enabled for the loaded pages; the SuppressLint annotation on the method
        // covers this setting.
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setBuiltInZoomControls(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again after every invalidateOptionsMenu, so the icons follow the latest currentStar
        // and isPicked values. The star shows as selected only when currentStar holds a non-null
        // edge.
        getMenuInflater().inflate(R.menu.unhosted, menu);

        if (!showStar) {
            menu.findItem(R.id.action_unhosted_star).setVisible(false);
        } else if (currentStar.hasValue() && currentStar.getValue() != null) {
            menu.findItem(R.id.action_unhosted_star).setIcon(R.drawable.ic_action_trove_star_selected);
        } else {
            menu.findItem(R.id.action_unhosted_star).setIcon(R.drawable.ic_action_trove_star);
        }

        if (!showPick) {
            menu.findItem(R.id.action_unhosted_pick).setVisible(false);
        } else if (isPicked.getValue()) {
            menu.findItem(R.id.action_unhosted_pick).setIcon(R.drawable.ic_action_trove_picked_selected);
        } else {
            menu.findItem(R.id.action_unhosted_pick).setIcon(R.drawable.ic_action_trove_picked);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_unhosted_pick) {
            doPick();
        } else if (menuItem.getItemId() == R.id.action_unhosted_star) {
            // The star item toggles: a present edge means unstar, and no edge means star.
            if (currentStar.getValue() != null) {
                doUnStar();
            } else {
                doStar();
            }
        } else if (menuItem.getItemId() == R.id.action_unhosted_external) {
            doOpenExternal();
        } else if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getItemId() == R.id.action_unhosted_refresh) {
            doRefresh();
        }

        // Every branch still falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(menuItem);
    }

    private void doRefresh() {
        // Reloads the page currently shown, but the analytics event records the starting URL.
        webView.reload();
        troveAnalytics.createEvent("unhosted:reload")
                .withOmnitureValue("unhostedUrl", initialUrl)
                .post();
    }

    private void doOpenExternal() {
        // Opens the starting URL, not the page currently shown, in an external app.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(initialUrl));
        startActivity(browserIntent);
        troveAnalytics.createEvent("unhosted:open external browser")
                .withOmnitureValue("unhostedUrl", initialUrl)
                .post();
    }

    /**
     * Matched in onActivityResult to recognise a finished pick.
     */
    private static final int PICK_REQUEST_CODE = 1;

    private void doPick() {
        Intent pickIntent = new Intent(this, PickOnTroveActivity.class);
        pickIntent.putExtra(PickOnTroveActivity.EXTRA_IS_IN_APP, true);
        pickIntent.putExtra(PickOnTroveActivity.EXTRA_SUGGESTED_STREAM_ID, initialTroveId);
        // The shared text is the page currently shown, and the suggested stream is the trove from
        // the starting URL.
        pickIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
        startActivityForResult(pickIntent, PICK_REQUEST_CODE);
    }

    private void doStar() {
        // Does nothing until some item lookup has succeeded. On success, pushing the returned star
        // into currentStar flips the icon to selected. On error, currentStar is left unchanged.
        if (currentItem.hasValue()) {
            TroveAPI troveAPI = troveAPIFactory.getTroveAPI();
            final Item item = currentItem.getValue();
            AppObservable.bindActivity(this, troveAPI.starItem(initialTroveId, item.id))
                    .subscribe(new SimpleSubscriber<StarResponse>() {
                        @Override
                        public void onNext(StarResponse starResponse) {
                            // The toast names the trove when it is among the followed troves and
                            // otherwise falls back to generic text.
                            String troveName = getInitialTroveName(initialTroveId);
                            if (null != troveName) {
                                toaster.show("Starred in " + troveName, Toast.LENGTH_SHORT);
                            } else {
                                toaster.show("Starred article", Toast.LENGTH_SHORT);
                            }
                            troveAnalytics
                                    .createEvent("star")
                                    .withPopover("popover:unhosted:" + initialUrl)
                                    .withTargetTrove(initialTroveId, troveName, false)
                                    .withTargetItem(item.id, item.displayName)
                                    .post();
                            currentStar.onNext(starResponse.star);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toaster.show("Star failed.", Toast.LENGTH_SHORT);
                            Timber.e(e, "Unhosted Star Failed.");
                        }
                    });
        }
    }

    private void doUnStar() {
        // Needs both an item and an existing star edge, because the edge id identifies which star
        // to remove.
        if (currentItem.hasValue() && currentStar.getValue() != null) {
            TroveAPI troveAPI = troveAPIFactory.getTroveAPI();
            final Item item = currentItem.getValue();
            final Edge starEdge = currentStar.getValue();
            AppObservable.bindActivity(this, troveAPI.unstarItem(initialTroveId, item.id, starEdge.id))
                    .subscribe(new SimpleSubscriber<StarResponse>() {
                        @Override
                        public void onNext(StarResponse starResponse) {
                            String troveName = getInitialTroveName(initialTroveId);
                            toaster.show("Unstarred", Toast.LENGTH_SHORT);
                            troveAnalytics
                                    .createEvent("unstar")
                                    .withPopover("popover:unhosted:" + initialUrl)
                                    .withTargetTrove(initialTroveId, troveName, false)
                                    .withTargetItem(item.id, item.displayName)
                                    .post();
                            // Clearing currentStar redraws the menu with the unselected star icon.
                            currentStar.onNext(null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toaster.show("Unstar failed.", Toast.LENGTH_SHORT);
                            Timber.e(e, "Unhosted Unstar Failed.");
                        }
                    });
        }
    }

    @Nullable
    private String getInitialTroveName(String troveId) {
        // Looks the trove up among the "followed" troves and returns null when it is not found.
        TroveData troveData = userTroveStorage.getTrove("followed", troveId);
        return troveData != null ? troveData.getName() : null;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and closes the activity only when no history is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick changes the state. When showPick is set, the isPicked
        // subscription then redraws the menu with the picked icon.
        if (requestCode == PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            isPicked.onNext(true);
        }
    }

    /**
     * Overridable, so a subclass can supply other modules to buildObjectGraphAndInject.
     */
    protected Object[] getModules() {
        return new Object[]{new UnhostedActivityModule(this)};
    }

    public void buildObjectGraphAndInject() {
        // Extends the application-wide graph with this activity's module. The result is kept so
        // inject can serve other objects later.
        objectGraph = TroveApplication.get(this).getObjectGraph().plus(getModules());
        objectGraph.inject(this);
    }

    public void inject(Object object) {
        // Requires buildObjectGraphAndInject to have run first, because objectGraph is null until
        // then.
        objectGraph.inject(object);
    }
}
