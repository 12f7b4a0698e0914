package com.amazon.sdk.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.amazon.sdk.internal.bootstrapper.AlertManager;
import com.amazon.sdk.internal.bootstrapper.AmazonPlatformContentResolverClient;
import com.amazon.sdk.internal.bootstrapper.ClasspathManager;
import com.amazon.sdk.internal.bootstrapper.ClasspathManagerException;
import com.amazon.sdk.internal.bootstrapper.db.AmazonLibraryMetadata;
import com.amazon.sdk.internal.bootstrapper.hidden.HiddenAccessException;
import com.amazon.sdk.internal.bootstrapper.security.AmazonSupportSecurityException;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is the runtime class for the vendor support service that adds the platform library to the
 * classpath and enables various other vendor specific hooks.
 *
 */
public class AmazonSupport {
  private static final String LOGGER_TAG = "AmazonSupport";
  /**
   * Process-wide flag; only a fully successful run sets it, so failed attempts may be retried.
   */
  private static final AtomicBoolean BOOTSTRAPPED = new AtomicBoolean(false);

  
  //prevent instantiation since all methods are static
  private AmazonSupport(){;}
  
  /**
   * Handshake between the EFR support library and the Amazon Platform library download application
   * @param context the initialization context for the library (should be the launcher activity)
   */
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public static void run(Context context){
    
    // The check and the final set are separate, so two concurrent calls can both bootstrap.
    if (BOOTSTRAPPED.get()) {
      Log.w(LOGGER_TAG, "Already bootstrapped");
      return;
    }

    // On matching devices no library loading is done and the flag stays unset.
    if (isAmazonDevice()) {
      Log.d(LOGGER_TAG, "Amazon device detected. Returning...");
      return;
    }
    
    final AmazonLibraryMetadata libraryMetadata;
    try {
      // get the amazon platform library metadata
      final AmazonPlatformContentResolverClient contentResolverClient = AmazonPlatformContentResolverClient.newInstance(context);
      // The library id is fixed; the client is expected to return its metadata only after its own
      // trust checks.
      libraryMetadata = contentResolverClient.getLibrary("com.amazon.sdk.internal.efr");
    } catch (final AmazonSupportSecurityException e) {
      Log.e(LOGGER_TAG, "Unable to initialize amazon support library.", e);
      AlertManager.handleError(context, "Unable to initialize amazon support library.");
      return;
    }

    try {
      final ClasspathManager classpathManager = ClasspathManager.newInstance(context);
      // Must succeed before the runtime below is created, as that step depends on the added
      // classpath.
      classpathManager.addUninstalledApkToClasspath(libraryMetadata);
    } catch (HiddenAccessException e) {
      Log.e(LOGGER_TAG, "Unable to initialize amazon support library.", e);
      AlertManager.handleError(context, "Unable to initialize amazon support library.");
      return;
    } catch (ClasspathManagerException e) {
      Log.e(LOGGER_TAG, "Unable to initialize amazon support library.", e);
      AlertManager.handleError(context, "Unable to initialize amazon support library.");
      return;
    }

    /* Set a context for initialization of HiddenEnableFeatureRuntime*/
    try {
      HiddenEnableFeatureRuntime efr = HiddenEnableFeatureRuntime.newInstance(context);
      efr.run();
    } catch (Exception e) {
      Log.e(LOGGER_TAG, "Unable to initialize amazon support library.", e);
      AlertManager.handleError(context, "Unable to initialize amazon support library.");
      return;
    }

    BOOTSTRAPPED.set(true);
  }
  
  /*
   * Test whether or not we're running on an Amazon device.
   */
  /* package */ static boolean isAmazonDevice(){
    return isAmazonDevice(Build.MANUFACTURER, Build.MODEL);
  }
  
   /* package */ static boolean isAmazonDevice(String manufacturer, String model){
     // Both values must be non-empty; then either an "amazon" manufacturer in any case or the
     // exact model name matches.
     return (manufacturer != null && manufacturer.length() != 0) &&
         (model != null && model.length() != 0) &&
         (manufacturer.toLowerCase().contains("amazon") || model.equals("Widget 3000"));
   }
  
  /*
   * Test whether or not the delivery APK for the amazon service was installed on this machine. 
   */
  /* package */ static boolean isDeliveryAPKInstalled(Context context){
    try {
      // Flags 0 only tests presence; any installed version counts.
      context.getPackageManager().getPackageInfo("com.amazon.sdk.delivery", 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }  
   }
}
