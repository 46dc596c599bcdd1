package com.talvatro;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Custom permission names generated from the app's manifest.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.talvatro.permission.C2D_MESSAGE";
    public static final String UA_DATA = "com.talvatro.permission.UA_DATA";
  }
}
