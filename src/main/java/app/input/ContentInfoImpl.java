/*
 * Adapts the platform InputContentInfo to ContentInfo by holding one instance and forwarding every
 * call to it.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoImpl implements ContentInfo {
  public final InputContentInfo info;
  
  public ContentInfoImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
    this.info = new InputContentInfo(contentUri, description, linkUri);
  }

  /**
   * Casts without checking, so passing anything other than an InputContentInfo throws
   * ClassCastException.
   */
  public ContentInfoImpl(Object inputContentInfo) {
    this.info = (InputContentInfo) inputContentInfo;
  }

  @Override
  public final Uri getContentUri() {
    return this.info.getContentUri();
  }

  @Override
  public final ClipDescription getDescription() {
    return this.info.getDescription();
  }
  
  @Override
  public final Uri getLinkUri() {
    return this.info.getLinkUri();
  }

  @Override
  public final void requestPermission() {
    this.info.requestPermission();
  }

  /**
   * Returns the wrapped platform object itself, so callers can hand it back to platform APIs.
   */
  @Override
  public final Object getInfo() {
    return this.info;
  }
}
