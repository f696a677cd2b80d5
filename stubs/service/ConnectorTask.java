// Stand-in for the Play in-app review library's service calls.
package service;

import review.PlayStoreReviewService;
import review.ReviewService;

import tasks.TaskSource;

public final class ConnectorTask implements Runnable {
  // 0: runs arg on the connector's thread, 2: asks the Play Store to review owner's package
  public final int mode;
  public final Object owner;
  public final TaskSource source;
  public final Object arg;

  public ConnectorTask(Object owner, TaskSource source, Object arg, int mode) {
    this.owner = owner;
    this.source = source;
    this.arg = arg;
    this.mode = mode;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        try {
          ((Runnable) this.arg).run();
        } catch (RuntimeException failure) {
          this.source.task.setException(failure);
        }
        return;
      default:
        this.source.task.setResult(PlayStoreReviewService.requestReview(((ReviewService) this.owner).packageName));
    }
  }
}
