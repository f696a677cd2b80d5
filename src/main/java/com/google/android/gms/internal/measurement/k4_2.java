package com.google.android.gms.internal.measurement;

import android.content.SharedPreferences;

// The installation id's store: the preferences and the key it is kept under
public final class k4_2 {
  public final Object l;
  public final Object m_2 = "installationId";

  public k4_2(SharedPreferences preferences) {
    this.l = preferences;
  }
}
