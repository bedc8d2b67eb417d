// Stand-in for the app store's review error: no store app here to ask for a review.
package review;

public final class ReviewUnavailableException extends Exception {
    public ReviewUnavailableException() {
        super("In-app review unavailable: no app store here");
    }
}
