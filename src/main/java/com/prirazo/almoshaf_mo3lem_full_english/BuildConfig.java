package com.prirazo.almoshaf_mo3lem_full_english;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
