// Stand-in for the Play in-app review library's connection to the Play Store service.
package service;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import logging.PlayLogger;

import tasks.TaskSource;

public final class ServiceConnector {
  public final Object lock = new Object();
  public final List<TaskSource> pendingTasks = new ArrayList<>();
  public final AtomicInteger connectionCount = new AtomicInteger();
  public final PlayLogger logger;
  // one background thread for all connectors, not one per review request
  private static Handler handler;

  public ServiceConnector(PlayLogger logger) {
    this.logger = logger;
  }

  public final Handler handler() {
    synchronized (ServiceConnector.class) {
      if (handler == null) {
        HandlerThread thread = new HandlerThread(logger.tag);
        thread.start();
        handler = new Handler(thread.getLooper());
      }
      return handler;
    }
  }
}
