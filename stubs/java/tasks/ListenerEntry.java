// Stand-in for the app store library's queued task listener: told when its task completes.
package tasks;

public interface ListenerEntry {
    void onComplete(ResultTask<?> task);
}
