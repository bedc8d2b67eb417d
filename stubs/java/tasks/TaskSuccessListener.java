// Stand-in for the app store library's success listener: gets the result of a task that succeeded.
package tasks;

public interface TaskSuccessListener<T> {
    void onSuccess(T result);
}
