// Stand-in for the app store's review manager: holds the review service and the main-thread handler for the review result.
package review;

import android.os.Handler;
import android.os.Looper;

public final class AppReviewManager {
    public final ReviewService service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AppReviewManager(ReviewService service) {
        this.service = service;
    }
}
