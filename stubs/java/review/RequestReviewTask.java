// Stand-in for the review request sent to the app store: there is no store here, so it fails with ReviewUnavailableException.
package review;

import tasks.TaskSource;

public final class RequestReviewTask implements Runnable {
    private final TaskSource<?> source;

    public RequestReviewTask(ReviewService service, TaskSource<?> request, TaskSource<?> source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.setException(new ReviewUnavailableException());
    }
}
