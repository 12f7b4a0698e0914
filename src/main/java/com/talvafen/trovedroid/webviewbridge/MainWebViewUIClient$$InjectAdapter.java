/*
 * Dagger binding that builds MainWebViewUIClient and fills its fields. attach requests bindings
 * for the XWalkView constructor argument, the four injected fields and the XWalkUIClient supertype
 * members, and getDependencies reports them. get constructs the client with the view and calls
 * injectMembers, which assigns the fields and then injects the supertype. attach must run first,
 * since the binding fields start out null.
 */
package com.talvafen.trovedroid.webviewbridge;

import com.talvafen.trovedroid.IMainUI;
import com.talvafen.trovedroid.MainActivity;
import com.talvafen.trovedroid.MainActivityLogic;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/**
 * A binding for {@link MainWebViewUIClient}. Note that this implementation overrides
 * {@link #getDependencies} and also injects the members of the supertype.
 */
public final class MainWebViewUIClient$$InjectAdapter extends Binding<MainWebViewUIClient>
    implements Provider<MainWebViewUIClient>, MembersInjector<MainWebViewUIClient> {

  /**
   * The only binding the constructor uses; the others feed field injection.
   */
  private Binding<XWalkView> xWalkViewBinding;

  private Binding<MainActivity> activityBinding;

  private Binding<IMainUI> mainUIBinding;

  private Binding<TroveWebBridge> troveWebBridgeBinding;

  /**
   * Yields a Lazy wrapper, so MainActivityLogic itself is built on the first get call.
   */
  private Binding<Lazy<MainActivityLogic>> mainActivityLogicBinding;


  private Binding<XWalkUIClient> supertypeBinding;

  public MainWebViewUIClient$$InjectAdapter() {
    // The arguments are the provide key, the members key, the singleton flag set to true, and the
    // class that requires it.
    super("com.talvafen.trovedroid.webviewbridge.MainWebViewUIClient",
        "members/com.talvafen.trovedroid.webviewbridge.MainWebViewUIClient", true,
        MainWebViewUIClient.class);
  }

  /**
   *{@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {

    xWalkViewBinding = (Binding<XWalkView>) linker.requestBinding("org.xwalk.core.XWalkView",
        MainWebViewUIClient.class, getClass().getClassLoader());
    activityBinding = (Binding<MainActivity>) linker.requestBinding("com.talvafen.trovedroid.MainActivity",
        MainWebViewUIClient.class, getClass().getClassLoader());
    mainUIBinding = (Binding<IMainUI>) linker.requestBinding("com.talvafen.trovedroid.IMainUI",
        MainWebViewUIClient.class, getClass().getClassLoader());
    troveWebBridgeBinding = (Binding<TroveWebBridge>) linker.requestBinding(
        "com.talvafen.trovedroid.webviewbridge.TroveWebBridge", MainWebViewUIClient.class,
        getClass().getClassLoader());
    mainActivityLogicBinding = (Binding<Lazy<MainActivityLogic>>) linker.requestBinding(
        "dagger.Lazy<com.talvafen.trovedroid.MainActivityLogic>", MainWebViewUIClient.class,
        getClass().getClassLoader());
    // False and true mark the supertype injection as optional and as library code, so a supertype
    // with no injected members is not an error.
    supertypeBinding = (Binding<XWalkUIClient>) linker.requestBinding(
        "members/org.xwalk.core.XWalkUIClient", MainWebViewUIClient.class,
        getClass().getClassLoader(), false, true);
  }

  /**
   *{@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The view goes into the get set as the constructor's sole dependency; the other five bindings
    // go into the members set.
    getBindings.add(xWalkViewBinding);
    injectMembersBindings.add(activityBinding);
    injectMembersBindings.add(mainUIBinding);
    injectMembersBindings.add(troveWebBridgeBinding);
    injectMembersBindings.add(mainActivityLogicBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  /**
   *{@inheritDoc}
   */
  @Override
  public MainWebViewUIClient get() {
    // The fields are null during the constructor and are set only by the injectMembers call that
    // follows.
    MainWebViewUIClient result = new MainWebViewUIClient(xWalkViewBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   *{@inheritDoc}
   */
  @Override
  public void injectMembers(MainWebViewUIClient object) {
    object.activity = activityBinding.get();
    object.mainUI = mainUIBinding.get();
    object.troveWebBridge = troveWebBridgeBinding.get();
    object.mainActivityLogic = mainActivityLogicBinding.get();
    // The supertype is injected last, after this class's fields.
    supertypeBinding.injectMembers(object);
  }

}
