package com.google.android.gms.internal.measurement;

// Paths of the site that stay in the WebView
public final class o0_2 {
  public static final String[] c = { "/mina-tjanster/" };
}
