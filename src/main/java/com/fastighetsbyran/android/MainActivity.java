/*
 * Sets up the app's only screen, a WebView with JavaScript enabled inside a pull-to-refresh
 * layout. The WebView's client gets both the layout and the activity, so it can end a refresh and
 * start other apps. The activity then asks for the messaging token and loads the services page.
 */
package com.fastighetsbyran.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.webview.ExternalLinkWebViewClient;
import app.webview.FcmTokenListener;

import com.google.firebase.messaging.FirebaseMessaging;

public class MainActivity extends Activity {
  public final String logTag = "MainActivity";
  /**
   * Public because the tests read this field through Robolectric shadows, and one test replaces
   * it.
   */
  public WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    SwipeRefreshLayout refreshLayout = findViewById(R.id.swipe_refresh);
    webView = findViewById(R.id.webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new ExternalLinkWebViewClient(refreshLayout, this));
    refreshLayout.setOnRefreshListener(() -> webView.reload());
    // The token listener is what adds the fbTjansterApp bridge, so with a failed token task no
    // bridge exists, as MainActivityTest checks.
    FirebaseMessaging.getInstance().getToken().addListener(new FcmTokenListener(this));
    webView.loadUrl("https://www.homesite.example/mina-tjanster/");
  }
}
