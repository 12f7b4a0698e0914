/*
 * Dagger binding that builds AppWebViewClient and fills its fields. attach asks the linker for one
 * binding per dependency, and getDependencies reports them. get constructs the client with the
 * view and then calls injectMembers, which sets the six fields and then runs the
 * XWalkResourceClient member binding. attach must run before get or injectMembers, because until
 * then every binding field is null.
 */
package com.talvafen.trovedroid.webviewbridge;

import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.IMainUI;
import com.talvafen.trovedroid.MainActivityLogic;
import com.talvafen.trovedroid.auth.FacebookAuth;
import com.talvafen.trovedroid.auth.TwitterAuth;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

/**
 * A binding for {@link AppWebViewClient}. Note that this implementation
 * overrides {@link #getDependencies} and also injects the members of the
 * supertype.
 */
public final class AppWebViewClient$$InjectAdapter extends Binding<AppWebViewClient>
    implements Provider<AppWebViewClient>, MembersInjector<AppWebViewClient> {

  /**
   * Supplies the constructor argument; the other bindings serve field injection.
   */
  private Binding<XWalkView> viewBinding;

  /**
   * Resolves to a Lazy wrapper, so MainActivityLogic is created only when the client first calls
   * get on it.
   */
  private Binding<Lazy<MainActivityLogic>> mainActivityLogicBinding;

  private Binding<IMainUI> mainUIBinding;

  private Binding<EnvSettings> envSettingsBinding;

  private Binding<TroveWebBridge> troveWebBridgeBinding;

  private Binding<FacebookAuth> facebookAuthBinding;

  private Binding<TwitterAuth> twitterAuthBinding;


  /**
   * Injects any members declared on the XWalkResourceClient supertype.
   */
  private Binding<XWalkResourceClient> supertypeBinding;

  public AppWebViewClient$$InjectAdapter() {
    // The arguments are the provide key, the members key, true to mark the binding as a singleton,
    // and the class that requires it.
    super("com.talvafen.trovedroid.webviewbridge.AppWebViewClient",
        "members/com.talvafen.trovedroid.webviewbridge.AppWebViewClient", true,
        AppWebViewClient.class);
  }

  /**
   *{@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {

    viewBinding = (Binding<XWalkView>) linker.requestBinding("org.xwalk.core.XWalkView", AppWebViewClient.class,
        getClass().getClassLoader());
    mainActivityLogicBinding = (Binding<Lazy<MainActivityLogic>>) linker.requestBinding("dagger.Lazy<com.talvafen.trovedroid.MainActivityLogic>", AppWebViewClient.class,
        getClass().getClassLoader());
    mainUIBinding = (Binding<IMainUI>) linker.requestBinding("com.talvafen.trovedroid.IMainUI", AppWebViewClient.class,
        getClass().getClassLoader());
    envSettingsBinding = (Binding<EnvSettings>) linker.requestBinding("com.talvafen.trovedroid.EnvSettings", AppWebViewClient.class,
        getClass().getClassLoader());
    troveWebBridgeBinding = (Binding<TroveWebBridge>) linker.requestBinding("com.talvafen.trovedroid.webviewbridge.TroveWebBridge", AppWebViewClient.class,
        getClass().getClassLoader());
    facebookAuthBinding = (Binding<FacebookAuth>) linker.requestBinding("com.talvafen.trovedroid.auth.FacebookAuth", AppWebViewClient.class,
        getClass().getClassLoader());
    twitterAuthBinding = (Binding<TwitterAuth>) linker.requestBinding("com.talvafen.trovedroid.auth.TwitterAuth", AppWebViewClient.class,
        getClass().getClassLoader());
    // The trailing false and true mark the supertype's member injection as optional and as library
    // code, so the linker accepts it even if XWalkResourceClient has no injected members.
    supertypeBinding = (Binding<XWalkResourceClient>) linker.requestBinding(
        "members/org.xwalk.core.XWalkResourceClient", AppWebViewClient.class,
        getClass().getClassLoader(), false, true);
  }

  /**
   *{@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the view goes into the get set, because it is the sole constructor dependency; the
    // field and supertype bindings go into the members set.
    getBindings.add(viewBinding);
    injectMembersBindings.add(mainActivityLogicBinding);
    injectMembersBindings.add(mainUIBinding);
    injectMembersBindings.add(envSettingsBinding);
    injectMembersBindings.add(troveWebBridgeBinding);
    injectMembersBindings.add(facebookAuthBinding);
    injectMembersBindings.add(twitterAuthBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  /**
   *{@inheritDoc}
   */
  @Override
  public AppWebViewClient get() {
    // Construction comes first and field injection follows, so the injected fields are still null
    // while the constructor runs.
    AppWebViewClient result = new AppWebViewClient(viewBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   *{@inheritDoc}
   */
  @Override
  public void injectMembers(AppWebViewClient object) {
    object.mainActivityLogic = mainActivityLogicBinding.get();
    object.mainUI = mainUIBinding.get();
    object.envSettings = envSettingsBinding.get();
    object.troveWebBridge = troveWebBridgeBinding.get();
    object.facebookAuth = facebookAuthBinding.get();
    object.twitterAuth = twitterAuthBinding.get();
    // Supertype members are injected after this class's own fields.
    supertypeBinding.injectMembers(object);
  }

}
