// Plain stand-in for Firebase Messaging: a random registration token made once per run.
package com.google.firebase.messaging;

import java.util.UUID;

import tasks.PendingTask;

public final class FirebaseMessaging {
  private static final FirebaseMessaging instance = new FirebaseMessaging();
  private final String token = UUID.randomUUID().toString();

  public static FirebaseMessaging getInstance() {
    return instance;
  }

  public final PendingTask getToken() {
    // Already complete here; Firebase's task may complete later.
    PendingTask task = new PendingTask();
    task.setResult(token);
    return task;
  }
}
