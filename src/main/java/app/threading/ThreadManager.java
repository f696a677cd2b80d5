/*
 * Lazily created process-wide singleton that answers main-thread checks by delegating to its
 * ThreadPoolManager.
 */
package app.threading;

import executor.BaseTaskExecutor;

public final class ThreadManager
  extends BaseTaskExecutor
{
  public static volatile ThreadManager instance;
  public final ThreadPoolManager threadPool = new ThreadPoolManager();

  public static ThreadManager getInstance() {
    if (instance != null) {
        return instance;
    }
    // The second null check under the class lock stops two racing callers from both constructing
    // an instance, and volatile publishes the reference.
    synchronized (ThreadManager.class) {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }
  }

  public final boolean isOnMainThread() {
    return threadPool.isOnMainThread();
  }
}
