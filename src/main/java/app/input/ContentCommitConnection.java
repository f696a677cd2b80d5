/*
 * Intercepts rich content that an input method commits: each commitContent call is first offered
 * to a CommitContentListener, and only content the listener declines reaches the wrapped
 * InputConnection.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import commit.CommitContentListener;

import wrappers.TaggedWrapper;

public final class ContentCommitConnection
  extends InputConnectionWrapper
{
  public ContentCommitConnection(InputConnection target, CommitContentListener contentCommitCallback)
  {
    // The false flag makes the wrapper non-mutable, so its target cannot be swapped after
    // construction.
    super(target, false);
    this.callback = contentCommitCallback;
  }

  
  @Override
  public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts)
  {
    TaggedWrapper contentInfo;
    // The listener receives null when the content info is null or on API levels below 25, where
    // InputContentInfo is not available.
    if ((inputContentInfo != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)) {
      contentInfo = new TaggedWrapper(15, new ContentInfoImpl(inputContentInfo));
    } else {
      contentInfo = null;
    }
    // A true result means the listener consumed the content, so the wrapped connection never sees
    // it.
    if (this.callback.onCommitContent(contentInfo, flags, opts)) {
      return true;
    }
    return super.commitContent(inputContentInfo, flags, opts);
  }

  public final CommitContentListener callback;
}
