// Stand-in for the app store library's task listener queue: each listener added runs once, when the task is flushed.
package tasks;

import java.util.ArrayDeque;

public final class ListenerQueue {
    private final ArrayDeque<ListenerEntry> queue = new ArrayDeque<>();

    public void add(ListenerEntry entry) {
        synchronized (queue) {
            queue.add(entry);
        }
    }

    public void flush(ResultTask<?> task) {
        while (true) {
            ListenerEntry entry;
            synchronized (queue) {
                entry = queue.poll();
            }
            if (entry == null) return;
            entry.onComplete(task);
        }
    }
}
