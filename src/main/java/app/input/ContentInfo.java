/*
 * Read-only view of committed content: URIs, MIME description, permission request and the
 * underlying object.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfo {
  Uri getContentUri();
  
  ClipDescription getDescription();
  
  Uri getLinkUri();
  
  void requestPermission();
  
  Object getInfo();
}
