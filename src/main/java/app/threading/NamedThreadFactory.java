/*
 * Creates named threads in one of two modes chosen by the constructor: numbered disk I/O threads,
 * or threads from the platform default factory that all share one fixed name. The fields mode,
 * target and nameOrCounter are read together in newThread, and their runtime types must match the
 * mode or the casts there fail.
 */
package app.threading;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import runnables.WrappedRunnable;

public final class NamedThreadFactory implements ThreadFactory {
  // 0: numbered disk I/O threads, 1: fixed-name threads from the default factory
  public final int mode;

  /**
   * Holds the ThreadPoolManager in mode 0, where newThread never reads it, and the default
   * ThreadFactory in mode 1.
   */
  public final Object target;

  // counter in mode 0, thread name in mode 1
  public final Serializable nameOrCounter;

  public NamedThreadFactory(ThreadPoolManager threadPoolManager) {
    this.mode = 0;
    this.target = threadPoolManager;
    this.nameOrCounter = new AtomicInteger(0);
  }

  @Override
  public final Thread newThread(Runnable r) {
    switch (this.mode) {
      case 0:
        {
          Thread thread = new Thread(r);
          // getAndIncrement is atomic, so concurrent calls still get distinct names: the first
          // thread is arch_disk_io_0, the next arch_disk_io_1.
          thread.setName("arch_disk_io_" + ((AtomicInteger) this.nameOrCounter).getAndIncrement());
          return thread;
        }
      default:
        {
          // Every thread from this factory gets the same name, and the runnable is wrapped before
          // the default factory sees it.
          Thread thread = ((ThreadFactory) this.target).newThread(new WrappedRunnable(r, 0));
          thread.setName((String) this.nameOrCounter);
          return thread;
        }
    }
  }

  public NamedThreadFactory(String name) {
    this.mode = 1;
    this.target = Executors.defaultThreadFactory();
    this.nameOrCounter = name;
  }
}
