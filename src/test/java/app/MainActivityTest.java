/*
 * Robolectric tests of MainActivity from start-up onward. Each test builds a fresh activity,
 * drains the main looper, and reads the WebView through its shadow and the app's shared
 * preferences. They cover the start page and pull-to-refresh, the fbTjansterApp bridge and how the
 * WebView client routes links. For the bridge they check that it is registered only with a token,
 * keeps one stored installation id, and handles the rating prompt with and without a Play Store.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.webview.AppJavascriptInterface;
import app.webview.FcmTokenListener;

import com.fastighetsbyran.android.MainActivity;
import com.fastighetsbyran.android.R;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  static final String HOME = "https://www.homesite.example/mina-tjanster/";
  MainActivity activity;
  ShadowWebView webView;
  SharedPreferences preferences;

  @Before
  public void start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    webView = shadowOf(activity.webView);
    // Mode 0 is MODE_PRIVATE, and the file name comes from the app_shared_prefs string; the bridge
    // stores the installation id in these preferences.
    preferences = activity.getSharedPreferences(activity.getString(R.string.app_shared_prefs), 0);
  }

  AppJavascriptInterface bridge() {
    // Returns null when no bridge was added, so callers would then fail with NullPointerException.
    return (AppJavascriptInterface) webView.getJavascriptInterface("fbTjansterApp");
  }

  @Test
  public void startsOnTheServicesPageAndPullingDownReloads() {
    assertEquals(HOME, webView.getLastLoadedUrl());
    assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    // FirebaseMessaging hands out the same token on every getToken call within a run, so this is
    // the value the bridge was given.
    assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), bridge().getPushChannel());

    SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
    // The drag goes from y 10 to 300, a 290-pixel pull down from the top of a WebView that cannot
    // scroll up, so the layout starts a refresh.
    long now = SystemClock.uptimeMillis();
    refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300, 0));
    assertTrue(refresh.isRefreshing());
    // The refresh listener reloads at once, so the count is already 1 before the page finishes.
    assertEquals(1, webView.getReloadInvocations());
    // Finishing a page load, through the WebView client, is what ends the refresh.
    webView.getWebViewClient().onPageFinished(activity.webView, HOME);
    assertFalse(refresh.isRefreshing());
  }

  @Test
  public void failedTokenTaskRegistersNoBridge() {
    // A new WebView with no bridge, so any interface found afterwards could only come from this
    // listener call.
    activity.webView = new WebView(activity);
    PendingTask failed = new PendingTask();
    failed.setException(new Exception("no token"));
    // The task is already complete, so PendingTask.addListener calls the listener at once on this
    // thread.
    new FcmTokenListener(activity).onComplete(failed);
    assertNull(shadowOf(activity.webView).getJavascriptInterface("fbTjansterApp"));
  }

  @Test
  public void bridgeKeepsOneInstallationId() {
    assertEquals(2, bridge().getOS());
    // The first call creates and stores the id, and the second must read it back rather than make
    // a new one.
    String id = bridge().getInstallationId();
    assertEquals(id, bridge().getInstallationId());
    assertEquals(id, preferences.getString("installationId", null));
  }

  /**
   * Polls up to 100 times, 20 ms apart, so about 2 seconds, draining the main looper on each pass.
   * The review result can be set on a background HandlerThread and reach the main thread only as a
   * posted listener call. Returns null if no activity started in that time.
   */
  Intent awaitStarted() throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent started = shadowOf(activity).getNextStartedActivity();
      if (started != null) {
        return started;
      }
      Thread.sleep(20);
    }
    return null;
  }

  @Test
  public void ratingPromptRunsThroughThePlayStoreOnce() throws Exception {
    // A package named com.android.vending lets ReviewService find a Play Store, so its review
    // request can succeed.
    PackageInfo store = new PackageInfo();
    store.packageName = "com.android.vending";
    shadowOf(activity.getPackageManager()).installPackage(store);

    assertTrue(bridge().triggerRatingPrompt());
    Intent review = awaitStarted();
    assertEquals(Uri.parse("market://details?id=com.fastighetsbyran.android"), review.getData());
    // FlowListener stores this after launching the review flow.
    assertEquals("1.7.3", preferences.getString("latestRatedAppVersion", null));
    // Refused once this version has been recorded.
    assertFalse(bridge().triggerRatingPrompt());
  }

  @Test
  public void ratingPromptWithoutPlayStoreRecordsNothing() {
    // Still true without a Play Store, because the failure comes later; it shows only as no
    // started activity and no stored version.
    assertTrue(bridge().triggerRatingPrompt());
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertNull(preferences.getString("latestRatedAppVersion", null));
  }

  /**
   * Every method of the proxy request returns the parsed Uri, so the client may call only getUrl
   * on it. A true result means the client took over the link instead of letting the WebView load
   * it.
   */
  boolean route(String url) {
    WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { WebResourceRequest.class }, (proxy, method, args) -> Uri.parse(url));
    WebViewClient client = webView.getWebViewClient();
    return client.shouldOverrideUrlLoading(activity.webView, request);
  }

  /**
   * getNextStartedActivity removes the intent it returns, so each check sees only the intent its
   * own link started.
   */
  void assertOpens(String url, String action, String uri) {
    assertTrue(route(url));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(action, started.getAction());
    assertEquals(uri, started.getDataString());
  }

  @Test
  public void routesLinks() throws Exception {
    // Registers one fake activity for view, dial and sendto on tel, mailto and https, so those
    // intents resolve; bankid and sms links find no handler.
    ComponentName handler = new ComponentName("app.handler", "app.handler.Handler");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(handler);
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_VIEW);
    filter.addAction(Intent.ACTION_DIAL);
    filter.addAction(Intent.ACTION_SENDTO);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("tel");
    filter.addDataScheme("mailto");
    filter.addDataScheme("https");
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(handler, filter);

    // tel links start a dial intent and mailto links a sendto intent rather than a plain view.
    assertOpens("tel:0101234567", Intent.ACTION_DIAL, "tel:0101234567");
    assertOpens("mailto:kund@example.org", Intent.ACTION_SENDTO, "mailto:kund@example.org");
    // A PDF under the services path still opens outside the WebView.
    assertOpens("https://www.homesite.example/mina-tjanster/avtal.pdf", Intent.ACTION_VIEW, "https://www.homesite.example/mina-tjanster/avtal.pdf");
    // Other pages under the services path stay in the WebView.
    assertFalse(route(HOME + "arenden"));
    assertOpens("https://other.example/", Intent.ACTION_VIEW, "https://other.example/");
    // A site page outside the services path opens externally unchanged while no login cookie is
    // set.
    String site = "https://www.homesite.example/kontakt?a=1";
    assertOpens(site, Intent.ACTION_VIEW, site);

    CookieManager.getInstance().setCookie(HOME, "sprak=sv");
    // With the login cookie at 4711, site links go through the AppRedirect endpoint, with 4711 in
    // the path and the URL-encoded link as redirectUrl; the language cookie plays no part.
    CookieManager.getInstance().setCookie(HOME, "InloggadFastighetsbyranKonto=4711");
    assertOpens(site, Intent.ACTION_VIEW, "https://www.homesite.example/KPResources/WebAPI/api/Crypto/AppRedirect/4711?redirectUrl="
        + URLEncoder.encode(site, "utf-8"));
    // An empty login cookie value counts as logged out again.
    CookieManager.getInstance().setCookie(HOME, "InloggadFastighetsbyranKonto=");
    assertOpens(site, Intent.ACTION_VIEW, site);

    // Links that nothing can handle are still taken over, and a toast is shown instead: one text
    // for BankID links, a generic text otherwise.
    assertTrue(route("bankid:///?autostarttoken=1"));
    assertEquals("BankID är inte installerat på enheten", ShadowToast.getTextOfLatestToast());
    assertTrue(route("sms:0101234567"));
    assertEquals("App för att hantera länkat innehåll är inte installerad", ShadowToast.getTextOfLatestToast());
    // Neither of the unhandled links started an activity.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
