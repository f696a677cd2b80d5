/*
 * Exposes app data and actions to page JavaScript through methods marked @JavascriptInterface. The
 * page can read an OS code, a per-installation id kept in SharedPreferences, and the push channel
 * given at construction, and it can ask for an in-app review. A review request builds a review
 * service, queues a task on that service's connector and attaches a FlowListener to the resulting
 * task. The FlowListener carries the outcome back to this object.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;

import checks.Checks;

import com.fastighetsbyran.android.MainActivity;

import errors.PlayStoreMissingException;

import handles.ReviewHandle;

import java.util.UUID;
import java.util.logging.Logger;

import listeners.FlowListener;

import logging.PlayLogger;

import review.ReviewService;

import service.ConnectorTask;
import service.ServiceConnector;

import tasks.PendingTask;
import tasks.TaskSource;

public final class AppJavascriptInterface {

    public static final Logger logger = Logger.getLogger(AppJavascriptInterface.class.getName());
    public final Activity activity;
    public final Context context;
    public final String pushChannel;
    public final SharedPreferences preferences;
    /**
     * The preference key is compared with the hard-coded version string so the prompt is skipped
     * once that version was rated. Nothing in this class writes it.
     */
    public final String ratedVersionKey = "latestRatedAppVersion";
    public final InstallationIdStore installationIdStore;

    public AppJavascriptInterface(String pushChannel, InstallationIdStore installationIdStore, MainActivity context, MainActivity activity, SharedPreferences preferences) {
        this.pushChannel = pushChannel;
        this.installationIdStore = installationIdStore;
        this.context = context;
        this.activity = activity;
        this.preferences = preferences;
    }

    @JavascriptInterface
    public final int getOS() {
        return 2;
    }

    @JavascriptInterface
    public final String getInstallationId() {

        // The id is created on the first call and reused afterwards. apply writes to disk
        // asynchronously, but the in-memory preferences return the new value at once.
        InstallationIdStore store = this.installationIdStore;
        String id = store.preferences.getString(store.key, null);
        if (id == null) {
            String newId = UUID.randomUUID().toString();
            Checks.checkNotNullExpression(newId, "randomUUID().toString()");
            store.preferences.edit().putString(store.key, newId).apply();
            id = newId;
        }
        return id;
    }

    @JavascriptInterface
    public final String getPushChannel() {
        return this.pushChannel;
    }

    @JavascriptInterface
    public final boolean triggerRatingPrompt() {
        // Returns false without touching the review service when the stored rated version equals
        // the hard-coded one. A missing key reads as null and never matches.
        if(Checks.areEqual("1.7.3", this.preferences.getString(this.ratedVersionKey, null))) {
            return false;
        }

        Context reviewContext = this.context;
        // Falls back to the given context when getApplicationContext returns null.
        final Context applicationContext = reviewContext.getApplicationContext();
        if (applicationContext != null) {
          reviewContext = applicationContext;
        }

        ReviewHandle manager = new ReviewHandle(new ReviewService(reviewContext));
        ReviewService service = (ReviewService) manager.target;
        PlayLogger log = ReviewService.log;
        log.info("requestInAppReview (%s)", new Object[]{service.packageName});
        PendingTask request;
        // With no connector the review service cannot be reached. The request then becomes a task
        // that has already failed, so the listener attached below still runs.
        if (service.connector == null) {
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore",
                        PlayLogger.format(log.tag, "Play Store app is either not installed or not the official version", new Object[0]));
            }
            PlayStoreMissingException error = new PlayStoreMissingException();
            request = new PendingTask();
            request.setException(error);
        } else {
            TaskSource source = new TaskSource();
            ServiceConnector connector = service.connector;
            ConnectorTask reviewCall = new ConnectorTask(service, source, source, 2);
            // Registering the pending source and attaching its completion listener both happen
            // under the connector lock shared with other connector users.
            synchronized (connector.lock) {
                connector.pendingTasks.add(source);
                source.task.addListener(new ReviewHandle(connector, source));
            }
            synchronized (connector.lock) {
                // A previous count above zero only adds a debug log. The review call is posted
                // either way.
                if (connector.connectionCount.getAndIncrement() > 0) {
                    PlayLogger connectorLog = connector.logger;
                    if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                        Log.d("PlayCore", PlayLogger.format(connectorLog.tag, "Already connected to the service.", new Object[0]));
                    }
                }
            }
            // The review call runs on the connector's handler, not on the JavaScript bridge thread
            // that calls this method.
            connector.handler().post(new ConnectorTask(connector, source, reviewCall, 0));
            request = source.task;
        }

        // Attached in both branches, so both failed and successful tasks are reported through
        // FlowListener.
        request.addListener(new FlowListener(manager, 1, this));

        // True means a request was started, not that a prompt was shown.
        return true;
    }
}
