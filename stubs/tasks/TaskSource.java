// Stand-in for Play services' task completion source.
package tasks;

public final class TaskSource {
  public final PendingTask task = new PendingTask();
}
