// Stand-in for the app store library's completion listener entry: runs the listener on its executor when the task completes.
package tasks;

import java.util.concurrent.Executor;

public final class CompletionListenerEntry implements ListenerEntry {
    private final Executor executor;
    private final TaskCompleteListener listener;

    public CompletionListenerEntry(Executor executor, TaskCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(final ResultTask<?> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onReviewFlowComplete(task);
            }
        });
    }
}
