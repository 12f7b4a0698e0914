/*
 * Wraps one database row, copied from a cursor into ContentValues, and exposes the library file
 * path, its derived .odex path and the resource export flag. Equality and hashing both use those
 * copied values, so two instances built from identical rows compare equal.
 */
package com.amazon.sdk.internal.bootstrapper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

/**
 * Manages a row of the database
 */
public class AmazonLibraryMetadata {

  /**
   * The cursor must hold exactly one row, since zero or several rows throw. It is moved to that
   * row before copying, so callers need not position it.
   */
  public static AmazonLibraryMetadata newInstance(Cursor cursor) {
    if (cursor.getCount() != 1) {
      throw new IllegalArgumentException("cursor must contain only a single row. rows found: " + cursor.getCount());
    }
    
    cursor.moveToFirst();
    ContentValues values = new ContentValues();
    DatabaseUtils.cursorRowToContentValues(cursor, values);
    return new AmazonLibraryMetadata(values);
  }
  
  public String getPath() {
    return mValues.getAsString("file_path");
  }
  
  public String getOptimizedPath(){
    return getOdexPathFromDexPath( getPath() );
  }
  
  public static String getOdexPathFromDexPath(String dexPath){
    // Appends ".odex" to the path, so "/data/lib.jar" becomes "/data/lib.jar.odex".
    return dexPath + ".odex";
  }
  
  public boolean shouldExportResources() {
    // Any nonzero value means export. If the column is absent or null, unboxing throws
    // NullPointerException.
    return (mValues.getAsInteger("export_resources") != 0);
  }
  
  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof AmazonLibraryMetadata == false) {
      // For any non-metadata object this falls back to identity, which is false here.
      return super.equals(o);
    }
    
    AmazonLibraryMetadata amazonLibraryMetadata = (AmazonLibraryMetadata) o; 
    return mValues.equals(amazonLibraryMetadata.mValues);
  }
  
  
  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    return mValues.hashCode();
  }

  
  final ContentValues mValues;
  
  
  private AmazonLibraryMetadata(ContentValues values) {
    if (values == null) {
      throw new IllegalArgumentException("values may not be null");
    }
    
    mValues = values;
  }
}
