/*
 * Lets Dagger create and fill a MainActivityLogic. attach looks up one binding per injected field
 * from the Linker, and getDependencies reports them all as members-injection dependencies. get
 * builds the object with its no-argument constructor and passes it to injectMembers, which copies
 * each binding's value into the matching package-private field. attach must run before the other
 * methods, since the binding fields stay null until then.
 */
package com.talvafen.trovedroid;

import android.content.SharedPreferences;

import com.talvafen.trovedroid.analytics.TroveAnalytics;
import com.talvafen.trovedroid.auth.FacebookAuth;
import com.talvafen.trovedroid.navdrawer.NavDrawerAdapterCreator;
import com.talvafen.trovedroid.notifications.TrovePushNotifications;
import com.talvafen.trovedroid.webviewbridge.AppWebViewClient;
import com.talvafen.trovedroid.webviewbridge.MainWebViewUIClient;
import com.talvafen.trovedroid.webviewbridge.TroveWebBridge;
import com.talvafen.trovedroid.webviewbridge.WebappToAndroidBridge;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.xwalk.core.XWalkView;

/**
 * A binding from {@code com.talvafen.trovedroid.MainActivityLogic} to the members injector used to inject its fields.
 */
public final class MainActivityLogic$$InjectAdapter extends Binding<MainActivityLogic>
    implements Provider<MainActivityLogic>, MembersInjector<MainActivityLogic> {
  /**
   * Each field holds the resolved binding for the target field of the same name and type. All
   * seventeen are null until attach runs.
   */
  private Binding<MainActivity> activity;
  private Binding<IMainUI> mainUI;
  private Binding<EnvSettings> envSettings;
  private Binding<TrovePushNotifications> notificationService;
  private Binding<TroveUserState> userState;
  private Binding<TroveAnalytics> troveAnalytics;
  private Binding<WidgetService> widgetService;
  private Binding<TroveWebBridge> troveWebBridge;
  private Binding<UserTroveStorage> userTroveStorage;
  private Binding<SharedPreferences> sharedPreferences;
  private Binding<NavDrawerAdapterCreator> navDrawerAdapterCreator;
  private Binding<ActionDispatcher> actionDispatcher;
  private Binding<FacebookAuth> facebookAuth;
  private Binding<MainWebViewUIClient> mainWebViewUIClient;
  private Binding<AppWebViewClient> webViewClient;
  private Binding<WebappToAndroidBridge> webAppToAndroidBridge;
  private Binding<XWalkView> webView;

  public MainActivityLogic$$InjectAdapter() {
    super("com.talvafen.trovedroid.MainActivityLogic", "members/com.talvafen.trovedroid.MainActivityLogic", true, MainActivityLogic.class);
  }

  /**
   * Each key is the fully qualified name of the field's type, so a type that no module or binding
   * supplies is reported by the linker as missing. MainActivityLogic.class is passed as the
   * requester for error reports, and this adapter's class loader is used to load the bound class.
   */
  @Override
  public void attach(Linker linker) {
    activity = (Binding<MainActivity>) linker.requestBinding("com.talvafen.trovedroid.MainActivity", MainActivityLogic.class, getClass().getClassLoader());
    mainUI = (Binding<IMainUI>) linker.requestBinding("com.talvafen.trovedroid.IMainUI", MainActivityLogic.class, getClass().getClassLoader());
    envSettings = (Binding<EnvSettings>) linker.requestBinding("com.talvafen.trovedroid.EnvSettings", MainActivityLogic.class, getClass().getClassLoader());
    notificationService = (Binding<TrovePushNotifications>) linker.requestBinding("com.talvafen.trovedroid.notifications.TrovePushNotifications", MainActivityLogic.class, getClass().getClassLoader());
    userState = (Binding<TroveUserState>) linker.requestBinding("com.talvafen.trovedroid.TroveUserState", MainActivityLogic.class, getClass().getClassLoader());
    troveAnalytics = (Binding<TroveAnalytics>) linker.requestBinding("com.talvafen.trovedroid.analytics.TroveAnalytics", MainActivityLogic.class, getClass().getClassLoader());
    widgetService = (Binding<WidgetService>) linker.requestBinding("com.talvafen.trovedroid.WidgetService", MainActivityLogic.class, getClass().getClassLoader());
    troveWebBridge = (Binding<TroveWebBridge>) linker.requestBinding("com.talvafen.trovedroid.webviewbridge.TroveWebBridge", MainActivityLogic.class, getClass().getClassLoader());
    userTroveStorage = (Binding<UserTroveStorage>) linker.requestBinding("com.talvafen.trovedroid.UserTroveStorage", MainActivityLogic.class, getClass().getClassLoader());
    sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", MainActivityLogic.class, getClass().getClassLoader());
    navDrawerAdapterCreator = (Binding<NavDrawerAdapterCreator>) linker.requestBinding("com.talvafen.trovedroid.navdrawer.NavDrawerAdapterCreator", MainActivityLogic.class, getClass().getClassLoader());
    actionDispatcher = (Binding<ActionDispatcher>) linker.requestBinding("com.talvafen.trovedroid.ActionDispatcher", MainActivityLogic.class, getClass().getClassLoader());
    facebookAuth = (Binding<FacebookAuth>) linker.requestBinding("com.talvafen.trovedroid.auth.FacebookAuth", MainActivityLogic.class, getClass().getClassLoader());
    mainWebViewUIClient = (Binding<MainWebViewUIClient>) linker.requestBinding("com.talvafen.trovedroid.webviewbridge.MainWebViewUIClient", MainActivityLogic.class, getClass().getClassLoader());
    webViewClient = (Binding<AppWebViewClient>) linker.requestBinding("com.talvafen.trovedroid.webviewbridge.AppWebViewClient", MainActivityLogic.class, getClass().getClassLoader());
    webAppToAndroidBridge = (Binding<WebappToAndroidBridge>) linker.requestBinding("com.talvafen.trovedroid.webviewbridge.WebappToAndroidBridge", MainActivityLogic.class, getClass().getClassLoader());
    webView = (Binding<XWalkView>) linker.requestBinding("org.xwalk.core.XWalkView", MainActivityLogic.class, getClass().getClassLoader());
  }

  /**
   * Every dependency goes into the members-injection set and none into the get set. The target is
   * built with a no-argument constructor, so all of its dependencies arrive by field assignment.
   * The linker uses these sets to link the graph before any injection happens.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(activity);
    injectMembersBindings.add(mainUI);
    injectMembersBindings.add(envSettings);
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(userState);
    injectMembersBindings.add(troveAnalytics);
    injectMembersBindings.add(widgetService);
    injectMembersBindings.add(troveWebBridge);
    injectMembersBindings.add(userTroveStorage);
    injectMembersBindings.add(sharedPreferences);
    injectMembersBindings.add(navDrawerAdapterCreator);
    injectMembersBindings.add(actionDispatcher);
    injectMembersBindings.add(facebookAuth);
    injectMembersBindings.add(mainWebViewUIClient);
    injectMembersBindings.add(webViewClient);
    injectMembersBindings.add(webAppToAndroidBridge);
    injectMembersBindings.add(webView);
  }

  /**
   * Construction and injection are kept apart, so the same injectMembers path serves objects
   * created here and instances built elsewhere and passed in.
   */
  @Override
  public MainActivityLogic get() {
    MainActivityLogic result = new MainActivityLogic();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivityLogic object) {
    object.activity = activity.get();
    object.mainUI = mainUI.get();
    object.envSettings = envSettings.get();
    object.notificationService = notificationService.get();
    object.userState = userState.get();
    object.troveAnalytics = troveAnalytics.get();
    object.widgetService = widgetService.get();
    object.troveWebBridge = troveWebBridge.get();
    object.userTroveStorage = userTroveStorage.get();
    object.sharedPreferences = sharedPreferences.get();
    object.navDrawerAdapterCreator = navDrawerAdapterCreator.get();
    object.actionDispatcher = actionDispatcher.get();
    object.facebookAuth = facebookAuth.get();
    object.mainWebViewUIClient = mainWebViewUIClient.get();
    object.webViewClient = webViewClient.get();
    object.webAppToAndroidBridge = webAppToAndroidBridge.get();
    object.webView = webView.get();
  }
}
