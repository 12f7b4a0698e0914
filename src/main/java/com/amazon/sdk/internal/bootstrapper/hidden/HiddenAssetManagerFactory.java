package com.amazon.sdk.internal.bootstrapper.hidden;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.amazon.sdk.internal.bootstrapper.ResourceScanner;
import com.amazon.sdk.internal.bootstrapper.db.AmazonLibraryMetadata;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates AssetManagers that support resource extensions.
 * 
 *
 */
public class HiddenAssetManagerFactory {

  /**
   * Tag for log lines from this factory.
   */
  private static final String LOGGER_TAG = "HiddenAssetManagerFactory";
  
  /**
   * This class enables a user to migrate the new AssetManager to
   * the {@link Resources#mAssets} field. It also exposes the underlying
   * AssetManager which can be migrated to {@link AssetManager#sSystem}
   * to all resources access.
   */
  public class HiddenAssetManager {

    HiddenAssetManager(AssetManager assetManager) {
      this.mAssetManager = assetManager;
    }

    /**
     * @return the asset manager
     */
    public AssetManager getAssetManager() {
      return mAssetManager;
    }
    
    /**
     * Add a path to the asset manager
     */
    public void addAssetPath(String assetPath) throws HiddenAccessException {
      try {
        // The path is added through reflection, so any failure arrives wrapped as
        // HiddenAccessException.
        mAddAssetPathMethod.invoke(mAssetManager, assetPath);
      } catch(Exception e) {
        throw new HiddenAccessException("Unable to add asset to the asset path", e);
      }
    }

    /**
     * Initializes the local resource AssetManager with information to locate
     * the resources for this application.
     */
    public void setConfiguration() throws HiddenAccessException {
      // The last argument is the SDK version, one higher for pre-release builds.
      final boolean isReleaseBuild = "REL".equals(getVersionCodename());
      // For example, SDK_INT 18 on a build whose codename is not "REL" passes 19.
      final int value = getSdkInt() + ((isReleaseBuild) ? 0 : 1);
      
      try {
        // Every configuration field is zero or null except the trailing SDK version.
        mSetConfigurationMethod.invoke(mAssetManager, 0, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, value);
      } catch(Exception e) {
        throw new HiddenAccessException("Unable to set configuration of asset manager", e);
      }
    }
    
    /**
     * @throws HiddenAccessException if we are unable to do call this method
     */
    public void makeStringBlocks() throws HiddenAccessException {
      try {
        mMakeStringBlocksMethod.invoke(mAssetManager, false);
      } catch (Exception e) {
        throw new HiddenAccessException("Unable to setup string resources for asset manager", e);
      }
    }

    /**
     * This sets the system asset manager ({@link AssetManager#sSystem}) to be
     * the asset manager represented by this instance.
     * 
     * @throws HiddenAccessException if the field could not be set.
     */
    public void setAsSystemAssetManager() throws HiddenAccessException {
      try {
        // The field is static, so the object passed in is ignored; this replaces the process-wide
        // system AssetManager.
        mSystemAssetManagerField.set(AssetManager.class, mAssetManager);
      } catch(Exception e) {
        throw new HiddenAccessException("Unable to set asset manager for current context.", e);
      }
    }
    
    /**
     * This sets the asset manager of the application's {@link Resources} object
     * to be the asset manager represented by this instance. The
     * {@link AssetManager#sSystem} field is left unaltered.
     * 
     * @throws HiddenAccessException if the setting the resources fails.
     */
    public void setAsLocalAssetManager() throws HiddenAccessException {
      // Only this application's Resources is changed; the system AssetManager keeps its value.
      mResources.setLocalAssetManager(mAssetManager);
    }

    /**
     * The asset manager.
     * 
     */
    final AssetManager mAssetManager;
  }
  

  /**
   * @param context the application context
   * @return the newly created instance
   * @throws HiddenAccessException if the hidden AssetManager members cannot be accessed
   */
  public static HiddenAssetManagerFactory newInstance(Context context) throws HiddenAccessException {
    // All reflective lookups happen here, so a missing member fails at creation and not during
    // later calls.
    try {
      Field systemAssetManagerField = AssetManager.class.getDeclaredField("sSystem");
      systemAssetManagerField.setAccessible(true);

      // getConstructor finds only a public no-arg constructor.
      Constructor<AssetManager> assetManagerConstructor = AssetManager.class.getConstructor();

      Method makeStringBlocksMethod = AssetManager.class.getDeclaredMethod("makeStringBlocks", boolean.class);
      makeStringBlocksMethod.setAccessible(true);

      // Looked up with getMethod, so it must be public and take exactly 17 parameters.
      Method setConfigurationMethod = AssetManager.class
              .getMethod("setConfiguration", new Class[] { int.class, int.class, String.class, int.class, int.class,
                      int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class,
                      int.class, int.class, int.class, int.class });

      Method addAssetPathMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
      
      HiddenResources resources = HiddenResources.newInstance(context);
      ResourceScanner scanner = ResourceScanner.newInstance(context);
      final String sourceDir = context.getApplicationInfo().sourceDir;
      
      return new HiddenAssetManagerFactory(assetManagerConstructor, systemAssetManagerField,
              makeStringBlocksMethod, setConfigurationMethod, addAssetPathMethod, resources,  scanner, sourceDir);
    } catch (Exception e) {
      throw new HiddenAccessException("Failed while setting up hidden methods", e);
    }
  }

  /**
   * Creates the AssetManager with all the necessary resources inserted.
   */
  @TargetApi(4)
  public void addSharedResourcesToAssetManagers(List<AmazonLibraryMetadata> libraryMetadataList) throws HiddenAccessException {
    // Returns null when the list is null, and an empty list when no library exports resources.
    List<String> assetPathList = getExportableAssets(libraryMetadataList);
    
    if (assetPathList != null && !assetPathList.isEmpty()) {
      // The base packages are appended after the library paths, so they are added to the
      // AssetManager last.
      addRequiredLibraries(assetPathList); // Adds the packages holding the app's base resources.
      HiddenAssetManager localAssetManager = createAssetManager(assetPathList);
      localAssetManager.setAsLocalAssetManager();
    }
  }
  
  /**
   * Returns null for a null input and otherwise a new, mutable list.
   */
  private static List<String> getExportableAssets(List<AmazonLibraryMetadata> libraryMetadataList) {
    
    List<String> assetPathList = null;
    
    if (libraryMetadataList != null) {
      assetPathList = new ArrayList<String>();
      for (AmazonLibraryMetadata libraryMetadata : libraryMetadataList) {
        if (libraryMetadata.shouldExportResources()) {
          assetPathList.add(libraryMetadata.getPath());
        }
      } // for each library
    }
    
    return assetPathList;
  }

  public void replaceSharedResources(List<AmazonLibraryMetadata> libraryMetadataList) throws HiddenAccessException{
    List<String> assetPathList = getExportableAssets(libraryMetadataList);
    
    if (assetPathList != null && !assetPathList.isEmpty()) {
      
      // library base resources 
      HiddenAssetManager localAssetManager = createAssetManager(assetPathList);
      // Unlike addSharedResourcesToAssetManagers, no scanned base packages are added here.
      localAssetManager.setAsLocalAssetManager();
    }
    
  }
  

  // -----------------------------------------------------------------------------
  // private methods
  // -----------------------------------------------------------------------------
  /**
   * The ResourceScanner determines which resources may be included in the new AssetManager to ensure there
   * is no crash when extra resources are added.
   */
  private List<String> addRequiredLibraries(List<String> assetPathList) {
    // This mutates and returns the same list it is given.
    List<String> requiredAssetPaths = mResourceScanner.scanResourcePackages();
    assetPathList.addAll(requiredAssetPaths);
    return assetPathList;
  }

  /**
   * Constructs an AssetManager given a list of the Android APK/Jar's that may potentially hold resources.
   * 
   * @param assetPathList the list of locations within the filesystem where assets can be fetched.
   * @return an AssetManager with the given paths added.
   * @throws HiddenAccessException if any of the hidden AssetManager calls fails
   */
  public HiddenAssetManager createAssetManager(List<String> assetPathList) throws HiddenAccessException {
    // A freshly constructed AssetManager is configured, given the asset paths and then has its
    // string blocks made, so that resources can be resolved through it.
    HiddenAssetManager assetManager = invokeConstructorAssetManager();
    // The configuration is applied before any path is added, and string blocks are made only after
    // every path is in place.
    assetManager.setConfiguration();
    for (String apkPath : assetPathList) {
      assetManager.addAssetPath(apkPath);
    }
    assetManager.makeStringBlocks();
    return assetManager;
  }
  
  
  
 
  
  // -----------------------------------------------------------------------------
  // private methods
  // -----------------------------------------------------------------------------
  private HiddenAssetManager invokeConstructorAssetManager() throws HiddenAccessException {
    AssetManager assetManager;
    try {
      // Any reflection failure here is reported as HiddenAccessException.
      assetManager = mAssetManagerConstructor.newInstance();
    } catch (Exception e) {
      throw new HiddenAccessException("Unable to construct a new asset manager.", e);
    }
    return new HiddenAssetManager(assetManager);
  }
  
  /**
   * This is a helper method that returns the SDK_INT field of Build.VERSION,
   * which is available from API level 4.
   */
  @TargetApi(4)
  private int getSdkInt() {
    return Build.VERSION.SDK_INT;
  }

  /**
   * This is a helper method that returns the CODENAME field of Build.VERSION,
   * which is available from API level 4.
   */
  @TargetApi(4)
  private String getVersionCodename() {
    return Build.VERSION.CODENAME;
  }
  
  
  // -----------------------------------------------------------------------------
  // data
  // -----------------------------------------------------------------------------
  private final Field mSystemAssetManagerField;
  private final Constructor<AssetManager> mAssetManagerConstructor;
  private final Method mMakeStringBlocksMethod;
  private final Method mSetConfigurationMethod;
  private final Method mAddAssetPathMethod;
  private final HiddenResources mResources;
  private final ResourceScanner mResourceScanner;
  private final String mSourceDir;
  
  // -----------------------------------------------------------------------------
  // ctor
  // -----------------------------------------------------------------------------
  private HiddenAssetManagerFactory(Constructor<AssetManager> assetManagerConstructor, Field systemAssetManagerField,
          Method makeStringBlocksMethod, Method setConfigurationMethod, Method addAssetPathMethod, 
          HiddenResources resources, ResourceScanner resourceScanner, String sourceDir) {

    this.mAssetManagerConstructor = assetManagerConstructor;
    this.mSystemAssetManagerField = systemAssetManagerField;
    this.mMakeStringBlocksMethod = makeStringBlocksMethod;
    this.mSetConfigurationMethod = setConfigurationMethod;
    this.mAddAssetPathMethod = addAssetPathMethod;
    this.mResources = resources;
    this.mResourceScanner = resourceScanner;
    this.mSourceDir = sourceDir;
  }

}
