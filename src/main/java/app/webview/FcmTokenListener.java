/*
 * Completion callback for the push registration token request. On success it registers an
 * AppJavascriptInterface, with the token as its push channel, on the activity's WebView under the
 * JavaScript name fbTjansterApp. On failure it only logs a warning.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.WebView;

import callbacks.ResultCallback;

import checks.Checks;

import com.fastighetsbyran.android.MainActivity;
import com.fastighetsbyran.android.R;

import tasks.CompletionListener;
import tasks.PendingTask;

public final class FcmTokenListener implements ResultCallback, CompletionListener  {

    public final MainActivity activity;

    public FcmTokenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(PendingTask task) {
        // Without a token no bridge is registered, so page scripts never see the interface through
        // this path.
        if (!task.isSuccessful()) {
            Exception error = task.getException();
            Log.w(this.activity.logTag, "Fetching FCM registration token failed", error);
            return;
        }
        final String token = (String) task.getResult();
        final SharedPreferences preferences = this.activity.getSharedPreferences(activity.getString(R.string.app_shared_prefs), Context.MODE_PRIVATE);
        WebView webView = this.activity.webView;
        if (webView == null) {
            // webView must be initialized before the task completes, or this throws. The throw
            // null only marks for the compiler that the path ends.
            Checks.throwUninitialized("webView");
            throw null;
        }
        Checks.checkNotNullExpression(token, "token");
        Checks.checkNotNullExpression(preferences, "preferences");
        // The same activity serves as both context and activity. Page JavaScript sees the new
        // object only after the next page load.
        webView.addJavascriptInterface(new AppJavascriptInterface(token, new InstallationIdStore(preferences), activity, activity, preferences), "fbTjansterApp");
    }

}
