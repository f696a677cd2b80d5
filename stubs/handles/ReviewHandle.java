// Stand-in for the Play in-app review library's review manager and its request handle.
package handles;

import android.app.Activity;
import android.content.Intent;

import review.ReviewService;

import service.ServiceConnector;

import tasks.CompletionListener;
import tasks.PendingTask;
import tasks.TaskSource;

public final class ReviewHandle implements CompletionListener {
  // the ReviewService, or the ServiceConnector that holds source
  public final Object target;
  public final TaskSource source;

  public ReviewHandle(ReviewService reviewService) {
    this.target = reviewService;
    this.source = null;
  }

  public ReviewHandle(ServiceConnector connector, TaskSource source) {
    this.target = connector;
    this.source = source;
  }

  public final void launchReviewFlow(Activity activity, Object answer) {
    // Starts the answer as an Intent and returns nothing, while Play's launchReviewFlow returns a
    // Task.
    activity.startActivity((Intent) answer);
  }

  @Override
  public final void onComplete(PendingTask task) {
    ServiceConnector connector = (ServiceConnector) this.target;
    synchronized (connector.lock) {
      connector.pendingTasks.remove(this.source);
    }
  }
}
