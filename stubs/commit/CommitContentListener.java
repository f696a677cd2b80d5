// Stand-in for AndroidX's commit-content listener.
package commit;

import android.os.Bundle;

import wrappers.TaggedWrapper;

public interface CommitContentListener {
  boolean onCommitContent(TaggedWrapper contentInfo, int flags, Bundle opts);
}
