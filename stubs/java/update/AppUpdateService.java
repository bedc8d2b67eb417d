// Stand-in for the app store's update service: no store here, so e() (the update info request) completes at once with "no update".
package update;

import tasks.ResultTask;
import tasks.TaskSource;

public final class AppUpdateService {
    public static final int UPDATE_NOT_AVAILABLE = 1;

    public ResultTask<Integer> e() {
        TaskSource<Integer> source = new TaskSource<>();
        source.setResult(UPDATE_NOT_AVAILABLE);
        return source.task;
    }
}
