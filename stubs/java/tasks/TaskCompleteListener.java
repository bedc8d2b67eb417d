// Stand-in for the app store library's completion listener: gets the task whether it succeeded or failed.
package tasks;

public interface TaskCompleteListener<T> {
    void onReviewFlowComplete(ResultTask<T> task);
}
