// Stand-in for the app store's review service: no store app is installed here, so connection is null.
package review;

import android.content.Context;
import android.util.Log;

import tasks.TaskSource;

public final class ReviewService {
    public static final Logger LOGGER = new Logger("ReviewService");
    public final String packageName;
    /** The link to the store's review service; there is no store here, so none. */
    public final Connection connection = null;

    public ReviewService(Context context) {
        this.packageName = context.getPackageName();
    }

    public interface Connection {
        void execute(Runnable request, TaskSource<?> source);
    }

    public static final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void info(String format, Object... args) {
            Log.i(tag, String.format(format, args));
        }

        public void error(String format, Object... args) {
            Log.e(tag, String.format(format, args));
        }
    }
}
