// Stand-in for the app store library's task source: completes its task once with a result or an exception.
package tasks;

public final class TaskSource<T> {
    public final ResultTask<T> task = new ResultTask<>();

    public void setResult(T result) {
        complete(result, null);
    }

    public void setException(Exception exception) {
        complete(null, exception);
    }

    private void complete(T result, Exception exception) {
        synchronized (task.lock) {
            if (task.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            task.complete = true;
            task.result = result;
            task.exception = exception;
        }
        task.listeners.flush(task);
    }
}
