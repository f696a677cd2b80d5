/*
 * Runs the app once without assertions. It builds MainActivity under Robolectric and drains the
 * main looper. It then prints the URL the WebView last loaded and the push channel that the
 * fbTjansterApp bridge reports.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.webview.AppJavascriptInterface;

import com.fastighetsbyran.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

// Starts the app in the Robolectric host and prints what it shows: mvn -B -q test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {
  @Test
  public void launch() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowWebView webView = shadowOf(activity.webView);
    // This is null if no bridge was registered, and the next line then throws
    // NullPointerException.
    AppJavascriptInterface bridge = (AppJavascriptInterface) webView.getJavascriptInterface("fbTjansterApp");
    System.out.println("WebView shows " + webView.getLastLoadedUrl());
    System.out.println("JavaScript bridge fbTjansterApp, push channel " + bridge.getPushChannel());
  }
}
