package com.amazon.sdk.internal.bootstrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is pretty hacky. It scans resources to find the base resources
 * package. If we extend too many resources, we automatically extend the base
 * resources package, which is why we need to do this. This scanner will let
 * us know which bundles need to be added to the AssetManager's path inorder
 * to ensure that the base resources are somehow included in the the new
 * AssetManager.
 */
public class ResourceScanner {

  /**
   * Tag used for every log line written by the scanner.
   */
  private static final String LOGGER_TAG = "ResourceScanner";
  
  
  
  /**
   * Scanners built here start with debug mode off, so each package stops at its first resource
   * found.
   */
  public static ResourceScanner newInstance(Context context){
    Resources resources = context.getResources();
    PackageManager packageManager = context.getPackageManager(); 
    return new ResourceScanner(resources, packageManager, false);
  }

  
  // ---------------------------------------
  // private data
  // ---------------------------------------  
  private final Resources mResources;
  private final PackageManager mPackageManager;
  private boolean mDebugMode;
  
  
  
  
  // ---------------------------------------
  // public methods
  // ---------------------------------------  
  /**
   * Scan all the possible resources found in the context of
   * this application's resources and find the minimum set of resources
   * that need to be added to a new AssetManager in order to
   * enable the application to correctly lookup it's resources after
   * we switch the application's AssetManager object.
   *
   * @return the list of apk paths
   */
  public List<String> scanResourcePackages() {
    // Holds one apk path per package id that resolved, in ascending package-id order.
    List<String> defaultResources = new LinkedList<String>();
    final int maxPackage = 0xff;
    // Package ids fill the top byte of a resource id, so 0x00 through 0xff covers every possible
    // package.
    for(int i = 0; i <= maxPackage; i++) {
      String apkPackageLocation = scanResourceType(i);
      if (apkPackageLocation != null) {
        defaultResources.add(apkPackageLocation);
      }
    }
    
    return defaultResources;
  }
  
  
  /**
   * Scan the resource package to know whether this package contains
   * any critical resources that we need to know about.
   *
   * @param pkg the resource package id
   * @return the apk package path, or null if nothing was found
   */
  private String scanResourceType(int pkg) {
    // Only type ids 0 through 6 are probed, since the bound is exclusive.
    final int maxType = 7;
    String apkPackageLocation = null;
    for (int t = 0; t < maxType; t++) {
      String apkPackageLocationFromSearch = scanResourceEntry(pkg, t);
      if (apkPackageLocationFromSearch != null) {
        if (! mDebugMode) {
          // we have found the critical package, no need to keep looking.
          Log.v(LOGGER_TAG, "resource package found: " + apkPackageLocationFromSearch);
          // Outside debug mode, the first type that resolves decides the package, and the later
          // types are never probed.
          return apkPackageLocationFromSearch;
        } else {
          // continue looking to find whether there a potential rogue package.
          if (apkPackageLocation == null) {
            // check only to reduce is null check frequency.
            apkPackageLocation = apkPackageLocationFromSearch;
          }
        }
      }
    }
    
    // In debug mode every type is scanned for logging, and the path from the lowest type that
    // resolved is kept.
    return apkPackageLocation;
  }
  
  /**
   * Looks for a resource package pertaining to a specific resource
   * package id and resource type id. If this resource package
   * id and resource type causes a resource entry to be found, look
   * for the resource entry as well.
   *
   * This method returns immediately after finding lowest resource
   * entry that it can find for this specific package id and resource type.
   * Scanning stops at the first entry id that has no resource.
   *
   * @param pkg the resource package id 
   * @param type the resource type id
   * @return the apk package path or null if nothing was found
   */
  private String scanResourceEntry(int pkg, int type) {
    // Stays null when the very first entry id of this package and type has no resource.
    String apkPackageLocation = null;
    // Entry ids fill the low 16 bits of a resource id, so the scan could run up to 65535 entries.
    final int maxEntry = 0xffff;
    for (int e = 0; e <= maxEntry; e++) {
      try {
        // For example, package 0x7f, type 2, entry 5 gives 0x7f020005.
        int resId = getResourceId(pkg, type, e);
        String packageName = mResources.getResourcePackageName(resId);
        // Only the first entry is needed here, because getPackageLocation already returned the apk
        // path.
        if (! mDebugMode) {
          apkPackageLocation = getPackageLocation(packageName);
          break;
        } else {
          // we are in debug mode, let's print out information to see what was found.
          String resourceEntryName = mResources.getResourceName(resId);
          // In debug mode the loop goes on through consecutive entries, logging each one, until an
          // id fails to resolve.
          Log.v(LOGGER_TAG, "resID: 0x" + BigInteger.valueOf(resId).toString(16) + ", resourceName: " + resourceEntryName);
          if(apkPackageLocation == null) {
            apkPackageLocation = getPackageLocation(packageName); // check only to reduce is null check frequency.
          }
        }
      } catch(Resources.NotFoundException nfe) {
        // no resource exists for this id, stop scanning this type.
        break;
      } catch (PackageManager.NameNotFoundException e1) {
        // A resource whose package name is not installed ends the scan of this type and leaves the
        // path as it was.
        Log.e(LOGGER_TAG, "Resource found with a packageName that doesn't exist.");
        break;
      }
    }
    return apkPackageLocation;
  }
  
  /**
   * Puts this class into debug mode or not debug mode.
   * @param debugMode true to log every resource found while scanning
   */
  public void setDebugMode(boolean debugMode) {
    // Takes effect on the next scan; in debug mode each package is scanned more fully and every
    // resource found is logged.
    mDebugMode = debugMode;    
  }
    
  // ---------------------------------------
  // private methods
  // ---------------------------------------  
  /**
   * @return the absolute path to the package data.
   */
  private String getPackageLocation(String resPackageName) throws PackageManager.NameNotFoundException {
    // Throws NameNotFoundException when the package is not installed; scanResourceEntry catches
    // that and stops.
    ApplicationInfo appInfo = mPackageManager.getApplicationInfo(resPackageName, 0);
    return appInfo.sourceDir;
  }
  

  /**
   * Gets an integer representation of the resource id. 
   * @param packageId resource package id
   * @param typeId identifier for the defined in the res file.
   * @param entryId the id in an R class.
   * @return The resource id constructed from the parameters passed in.
   */
  private int getResourceId(int packageId, int typeId, int entryId) {
    //Resource Id is divided into 4 bytes (packageId, typeId, and entryId)
    // 0x00000000 { packageId,  typeId, entryId }
    return (packageId << 24) + (typeId << 16) + (entryId);
  }
  
  
  // ---------------------------------------
  // ctor and initialize
  // ---------------------------------------  
  private ResourceScanner(Resources resources, PackageManager packageManager, boolean debugMode) {
    mResources = resources;
    mPackageManager = packageManager;
    mDebugMode = debugMode;
  }
  
}
