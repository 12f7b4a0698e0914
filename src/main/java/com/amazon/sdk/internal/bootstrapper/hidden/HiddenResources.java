package com.amazon.sdk.internal.bootstrapper.hidden;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * Resources's hidden API wrapper.
 * 
 *
 */
public class HiddenResources {

  /**
   * @param context The application context.
   * @return A new instance of this object.
   * @throws HiddenAccessException if the hidden mAssets field cannot be accessed
   */
  public static HiddenResources newInstance(Context context) throws HiddenAccessException {
    try {
      Class<?> resClazz = Class.forName("android.content.res.Resources");
      Resources resources = context.getResources();
      // Uses getDeclaredField, so the field must be declared on Resources itself, not inherited.
      Field localAssetField = resClazz.getDeclaredField("mAssets");
      localAssetField.setAccessible(true);

      return new HiddenResources(resources, localAssetField);
    } catch (Exception e) {
      throw new HiddenAccessException("Failed while setting up hidden methods", e);
    }
  }

  private HiddenResources(Resources resources, Field localAssetField) {
    this.m_resources = resources;
    this.m_localAssetField = localAssetField;
  }

  // ---------------------------------------------------
  // public methods
  // ---------------------------------------------------
  
  /**
   * Set the local {@link AssetManager} within {@link Resources} to be a different one
   * with more resources.
   * 
   * @param assetManager The new AssetManager
   */
  public void setLocalAssetManager(AssetManager assetManager) throws HiddenAccessException {
    try {
      // This replaces the AssetManager used by the Resources object captured at creation.
      m_localAssetField.set(m_resources, assetManager);
    } catch (Exception e) {
      throw new HiddenAccessException("Unable to set asset manager for current context.", e);
    }  
  }
  

  // ---------------------------------------------------
  // data
  // ---------------------------------------------------
  private final Resources m_resources;
  private final Field m_localAssetField;
  
}
