/*
 * Lists the site paths whose pages load inside the WebView; here there is only /mina-tjanster/.
 */
package app.webview;

// Paths of the site that stay in the WebView
public final class WebViewPaths {
  public static final String[] PATHS = { "/mina-tjanster/" };
}
