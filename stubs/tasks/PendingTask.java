// Stand-in for Play services' task: completes once, with a result or an exception.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class PendingTask {
  private final List<CompletionListener> listeners = new ArrayList<>();
  private boolean complete;
  private Object result;
  private Exception exception;

  public final void setResult(Object result) {
    complete(result, null);
  }

  public final void setException(Exception exception) {
    complete(null, exception);
  }

  private void complete(Object result, Exception exception) {
    List<CompletionListener> waiting;
    synchronized (this) {
      if (complete) {
        throw new IllegalStateException("Task is already complete");
      }
      complete = true;
      this.result = result;
      this.exception = exception;
      waiting = new ArrayList<>(listeners);
      listeners.clear();
    }
    Handler main = new Handler(Looper.getMainLooper());
    for (CompletionListener listener : waiting) {
      main.post(() -> listener.onComplete(this));
    }
  }

  public final synchronized boolean isSuccessful() {
    return complete && exception == null;
  }

  public final synchronized Object getResult() {
    return result;
  }

  public final synchronized Exception getException() {
    return exception;
  }

  public final void addListener(CompletionListener listener) {
    synchronized (this) {
      if (!complete) {
        listeners.add(listener);
        return;
      }
    }
    // Calls the listener at once on the calling thread, while Play services posts it to the main
    // thread even for a completed task.
    listener.onComplete(this);
  }
}
