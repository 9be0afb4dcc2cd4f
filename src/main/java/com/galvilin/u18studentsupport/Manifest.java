package com.galvilin.u18studentsupport;

/**
 * Shares its simple name with android.Manifest, so the platform permissions elsewhere are imported
 * by full name.
 */
public final class Manifest {
  public static final class permission {
    /** Permission used for system C2DM messaging */
    public static final String C2D_MESSAGE = "com.galvilin.u18studentsupport.permission.C2D_MESSAGE";
  }
}
