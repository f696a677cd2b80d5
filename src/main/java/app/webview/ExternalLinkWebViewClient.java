/*
 * Routes WebView navigation so that almost every link goes to an external app through an intent.
 * Only the listed login paths on the home host stay in the WebView. Dial links open the dialer,
 * mail links a composer, and PDFs and other links a viewer. Home-host links are rewritten to go
 * through a redirect endpoint when a logged-in account cookie is present. A finished page load
 * also stops the swipe-to-refresh spinner.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import checks.Checks;

import collections.EmptyList;
import collections.ListUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import text.StringUtils;

public final class ExternalLinkWebViewClient
  extends WebViewClient
{
  public final Context context;
  public final SwipeRefreshLayout refreshLayout;

  public ExternalLinkWebViewClient(SwipeRefreshLayout refreshLayout, Context context)
  {
    Checks.checkNotNullParameter(context, "context");

    this.refreshLayout = refreshLayout;
    this.context = context;
  }

  /**
   * Starts the intent only if some activity can resolve it. Otherwise a long Swedish toast is
   * shown, with its own message for the bankid scheme.
   */
  public final void openExternalLink(String action, Uri uri)
  {
    Intent intent = new Intent(action, uri);
    if (intent.resolveActivity(context.getPackageManager()) != null)
    {
      context.startActivity(intent);
      return;
    }

    String text;
    if(Checks.areEqual(uri.getScheme(),"bankid")) {
      text = "BankID är inte installerat på enheten";
    }
    else {
      text = "App för att hantera länkat innehåll är inte installerad";
    }
    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    Checks.checkNotNullParameter(view, "view");

    super.onPageFinished(view, url);
    // Clears the refresh indicator on every finished load, whether or not a refresh was in
    // progress.
    refreshLayout.setRefreshing(false);
  }

  @Override
  public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
  {
    Checks.checkNotNullParameter(view, "view");

    super.onReceivedError(view, request, error);
  }

  /**
   * Returning true keeps the WebView from loading the URL. Only the login-path branch returns the
   * superclass result, which lets the WebView load the page itself.
   */
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
  {
    try {
    Checks.checkNotNullParameter(request, "request");

    Uri uri;
    // Rules are tried in order: tel prefix, mailto prefix, .pdf suffix, then host rules. A URL
    // like file.pdf?v=2 therefore misses the PDF branch.
    if (request.getUrl().toString().startsWith("tel:"))
    {
      uri = request.getUrl();
      Checks.checkNotNullExpression(uri, "request.url");
      openExternalLink("android.intent.action.DIAL", uri);
    }
    else
    {
      String action;
      if (request.getUrl().toString().startsWith("mailto:"))
      {
        uri = request.getUrl();
        Checks.checkNotNullExpression(uri, "request.url");
        action = "android.intent.action.SENDTO";
      }
      else if (request.getUrl().toString().endsWith(".pdf"))
      {
        uri = request.getUrl();
        Checks.checkNotNullExpression(uri, "request.url");
        action = "android.intent.action.VIEW";
      }
      else
      {
        String[] loginPaths = WebViewPaths.PATHS;

        // Login paths match as substrings anywhere in the full URL string, including its query.
        if ((Checks.areEqual(request.getUrl().getHost(), "www.homesite.example")) && (loginPaths.length > 0))
        {
          int i = loginPaths.length;
          for (int j = 0; j < i; j++)
          {
            String path = loginPaths[j];
            String url = request.getUrl().toString();
            Checks.checkNotNullExpression(url, "request.url.toString()");
            Checks.checkNotNullExpression(path, "it");
            if (StringUtils.contains(url, path)) {
              // The base WebViewClient returns false here, so the WebView loads these pages in
              // place.
              return super.shouldOverrideUrlLoading(view, request);
            }
          }
        }


        Uri requestUri = request.getUrl();
        Checks.checkNotNullExpression(requestUri, "request.url");
        if (Checks.areEqual(requestUri.getHost(), "www.homesite.example"))
        {
          // Cookies are always read for the account area path, whatever path the request has.
          String cookie = CookieManager.getInstance().getCookie("https://www.homesite.example/mina-tjanster/");
          String kontoId = null;
          if (cookie != null) {
            // Split into cookies, dropping trailing empty parts
            List cookieParts = StringUtils.split(cookie, new String[] { ";" });
            // Example, with the account cookie named N: "a=1; N=42;" splits into "a=1", " N=42"
            // and "". The backward scan stops at index 1 and take keeps 2 parts. If every part is
            // empty, the list stays empty.
            List trimmedParts = EmptyList.INSTANCE;
            if (!cookieParts.isEmpty())
            {
              ListIterator partIterator = cookieParts.listIterator(cookieParts.size());
              while (partIterator.hasPrevious())
              {
                if (((String)partIterator.previous()).length() != 0) {
                  trimmedParts = ListUtils.take(cookieParts, partIterator.nextIndex() + 1);
                  break;
                }
              }
            }
            Iterator iterator = trimmedParts.iterator();
            while (iterator.hasNext())
            {
              String entry = (String)iterator.next();
              // The first part that contains the cookie name is used, and the loop stops there.
              if (StringUtils.contains(entry, "InloggadFastighetsbyranKonto"))
              {
                List list = StringUtils.split(entry, new String[] { "=" });
                List trimmedList = EmptyList.INSTANCE;
                if (!list.isEmpty())
                {
                  ListIterator listIterator = list.listIterator(list.size());
                  while (listIterator.hasPrevious())
                  {
                    if (((String)listIterator.previous()).length() != 0) {
                      trimmedList = ListUtils.take(list, listIterator.nextIndex() + 1);
                      break;
                    }
                  }
                }
                // Continuing the example, " N=42" splits into " N" and "42", so kontoId is "42".
                // "N=" leaves a single part after trimming, so kontoId stays null.
                if (trimmedList.size() > 1) {
                  kontoId = (String)trimmedList.get(1);
                }
                break;
              }
            }
          }

          // With an account cookie, open the page through the redirect endpoint
          String finalUrl = request.getUrl().toString();
          uri = request.getUrl();
          if (kontoId != null)
          {
            // The original URL is percent-encoded into the redirectUrl parameter. For example,
            // x?a=b becomes x%3Fa%3Db.
            finalUrl = "https://www.homesite.example/KPResources/WebAPI/api/Crypto/AppRedirect/" + kontoId + "?redirectUrl=" + URLEncoder.encode(finalUrl, "utf-8");
            uri = Uri.parse(finalUrl);
          }
          // Home-host links still leave the app through a VIEW intent, with or without the
          // redirect.
          action = "android.intent.action.VIEW";
        }
        else
        {
          uri = request.getUrl();
          Checks.checkNotNullExpression(uri, "request.url");
          action = "android.intent.action.VIEW";
        }
      }
      // Mail, PDF, home-host and other links all end up here. Only tel links call openExternalLink
      // earlier.
      openExternalLink(action, uri);
    }
    return true;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions (such as from URLEncoder) unchanged
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable propagates as-is and nothing
    // is ever returned. The RuntimeException return type only lets callers write throw
    // rethrow(...).
    throw (T) thrown;
  }
}
