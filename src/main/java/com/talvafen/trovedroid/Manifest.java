/*
 * Holds two custom permission name strings, grouped in a nested permission class in the style of
 * Android's Manifest.
 */
package com.talvafen.trovedroid;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE="com.talvafen.trovedroid.permission.C2D_MESSAGE";
    public static final String RECEIVE_ADM_MESSAGE="com.talvafen.trovedroid.permission.RECEIVE_ADM_MESSAGE";
  }
}
