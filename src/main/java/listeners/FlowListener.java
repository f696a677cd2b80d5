/*
 * Handles the answer to a review request. On success it starts the review flow on the bridge's
 * activity with the task's result, then records version 1.7.3 under the bridge's rated-version
 * key. On failure it returns without doing anything.
 */
package listeners;

import app.webview.AppJavascriptInterface;

import handles.ReviewHandle;

import tasks.CompletionListener;
import tasks.PendingTask;

public final class FlowListener implements CompletionListener {
  public final ReviewHandle manager;
  // 1: launches the review flow once the request succeeds
  public final int mode;
  public final AppJavascriptInterface bridge;

  public FlowListener(ReviewHandle manager, int mode, AppJavascriptInterface bridge) {
    this.manager = manager;
    this.mode = mode;
    this.bridge = bridge;
  }

  @Override
  public final void onComplete(PendingTask task) {
    if (!task.isSuccessful()) {
      return;
    }
    this.manager.launchReviewFlow(this.bridge.activity, task.getResult());
    // Reached only after a successful request, so with no Play Store nothing is stored and the
    // prompt can be offered again.
    this.bridge.preferences.edit().putString(this.bridge.ratedVersionKey, "1.7.3").apply();
  }
}
