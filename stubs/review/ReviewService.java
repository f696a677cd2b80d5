// Stand-in for the Play in-app review library's review service.
package review;

import android.content.Context;
import android.content.pm.PackageManager;

import logging.PlayLogger;

import service.ServiceConnector;

public final class ReviewService {
  public static final PlayLogger log = new PlayLogger("ReviewService");
  public final String packageName;
  public final ServiceConnector connector;

  public ReviewService(Context context) {
    this.packageName = context.getPackageName();
    ServiceConnector playStore = null;
    try {
      context.getPackageManager().getPackageInfo("com.android.vending", 0);
      playStore = new ServiceConnector(log);
    } catch (PackageManager.NameNotFoundException notInstalled) {
      // no Play Store: requests fail
    }
    this.connector = playStore;
  }
}
