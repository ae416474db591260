/*
 * Holds this package's C2D_MESSAGE permission name as a constant for code to reference.
 */
package com.prirazo.almoshaf_mo3lem_full_english;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.prirazo.almoshaf_mo3lem_full_english.permission.C2D_MESSAGE";
  }
}
