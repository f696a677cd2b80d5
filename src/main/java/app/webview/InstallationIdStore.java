/*
 * Pairs a SharedPreferences instance with the fixed key "installationId", under which an
 * installation id is read and written.
 */
package app.webview;

import android.content.SharedPreferences;

// The installation id's store: the preferences and the key it is kept under
public final class InstallationIdStore {
  public final SharedPreferences preferences;
  public final String key = "installationId";

  public InstallationIdStore(SharedPreferences preferences) {
    this.preferences = preferences;
  }
}
