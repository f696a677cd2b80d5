/*
 * Executor base that reports main-thread status by comparing the current thread with the main
 * Looper's thread.
 */
package app.threading;

import android.os.Looper;

import java.util.concurrent.Executors;

import executor.BaseTaskExecutor;

public final class ThreadPoolManager extends BaseTaskExecutor {

  public final Object lock = new Object();

  public ThreadPoolManager() {
    int threadCount = 4;
    // Threads come from NamedThreadFactory in mode 0 and are named arch_disk_io_N.
    Executors.newFixedThreadPool(threadCount, new NamedThreadFactory(this));
  }

  public final boolean isOnMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }
}
