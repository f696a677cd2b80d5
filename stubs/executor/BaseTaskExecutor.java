// Stand-in for AndroidX's task executor base.
package executor;

public abstract class BaseTaskExecutor {
  public abstract boolean isOnMainThread();
}
