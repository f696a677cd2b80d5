// Plain stand-in for the Play Store app's in-app review service.
package review;

import android.content.Intent;
import android.net.Uri;

public final class PlayStoreReviewService {
  // Answers a review request with the Intent that opens the store's review of the package
  public static Intent requestReview(String packageName) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
        .setPackage("com.android.vending");
  }
}
