// Stand-in for the app store library's success listener entry: runs the listener on its executor when the task succeeds.
package tasks;

import java.util.concurrent.Executor;

public final class SuccessListenerEntry implements ListenerEntry {
    private final Executor executor;
    private final TaskSuccessListener listener;

    public SuccessListenerEntry(Executor executor, TaskSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(final ResultTask<?> task) {
        if (!task.isSuccessful()) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(task.getResult());
            }
        });
    }
}
