/*
 * Tests small helpers. ContentCommitConnection hands committed content to its listener first,
 * wrapped in a TaggedWrapper with tag 15, and passes it to the wrapped connection only when the
 * listener returns false. ThreadManager tells the main thread apart from other threads.
 * NamedThreadFactory either numbers disk-IO threads or uses a fixed name.
 * ThreadLocalRandomProvider returns the calling thread's ThreadLocalRandom.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.input.ContentCommitConnection;
import app.input.ContentInfoImpl;
import app.random.ThreadLocalRandomProvider;
import app.threading.NamedThreadFactory;
import app.threading.ThreadManager;
import app.threading.ThreadPoolManager;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wrappers.TaggedWrapper;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
  /**
   * Index 0 records what the listener or another thread saw, and index 1 what the target
   * connection or the named thread saw. JUnit makes a new test instance for each method, so every
   * test starts with both empty.
   */
  final Object[] seen = new Object[2];

  /**
   * The listener records the wrapper and returns handled. The target records the raw
   * InputContentInfo and always returns true. The target's null base connection is never used,
   * because commitContent is overridden.
   */
  ContentCommitConnection connection(boolean handled) {
    InputConnectionWrapper target = new InputConnectionWrapper(null, false) {
      @Override
      public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
        seen[1] = info;
        return true;
      }
    };
    return new ContentCommitConnection(target, (content, flags, opts) -> {
      seen[0] = content;
      return handled;
    });
  }

  @Test
  public void commitContentGoesToTheListenerFirst() {
    Uri uri = Uri.parse("content://app.images/1");
    InputContentInfo info = new InputContentInfo(uri, new ClipDescription("bild", new String[] { "image/png" }));

    assertTrue(connection(true).commitContent(info, 0, null));
    TaggedWrapper content = (TaggedWrapper) seen[0];
    assertEquals(15, content.tag);
    assertEquals(uri, ((ContentInfoImpl) content.value).getContentUri());
    // A commit the listener handled never reaches the target.
    assertNull(seen[1]);

    // Still true, but this time from the target, which received the very same info object.
    assertTrue(connection(false).commitContent(info, 0, null));
    assertSame(info, seen[1]);
  }

  @Test
  public void threadsAreToldApartAndNamed() throws Exception {
    // Robolectric runs the test on its main thread, so this holds here.
    assertTrue(ThreadManager.getInstance().isOnMainThread());
    Thread other = new Thread(() -> seen[0] = ThreadManager.getInstance().isOnMainThread());
    other.start();
    other.join();
    // The other thread wrote this value, and join makes that write visible here.
    assertEquals(false, seen[0]);

    // Built from a ThreadPoolManager, the factory names threads arch_disk_io_ followed by a
    // counter that starts at 0 and rises with each new thread.
    ThreadFactory diskIo = new NamedThreadFactory(new ThreadPoolManager());
    assertEquals("arch_disk_io_0", diskIo.newThread(() -> { }).getName());
    assertEquals("arch_disk_io_1", diskIo.newThread(() -> { }).getName());

    // Built from a plain string, the factory uses that name unchanged, with no counter, and the
    // running thread sees the same name.
    Thread named = new NamedThreadFactory("worker").newThread(() -> seen[1] = Thread.currentThread().getName());
    assertEquals("worker", named.getName());
    named.start();
    named.join();
    assertEquals("worker", seen[1]);
  }

  @Test
  public void randomIsTheCallingThreads() {
    // Both calls run on the test thread, so they must return the same per-thread instance.
    assertSame(ThreadLocalRandom.current(), new ThreadLocalRandomProvider().getRandom());
  }
}
