// Stand-in for AndroidX's wrapping runnable.
package runnables;

public final class WrappedRunnable implements Runnable {
  public final Runnable target;
  public final int mode;

  public WrappedRunnable(Runnable target, int mode) {
    this.target = target;
    this.mode = mode;
  }

  @Override
  public final void run() {
    target.run();
  }
}
