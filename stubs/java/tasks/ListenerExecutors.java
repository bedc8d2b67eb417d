// Stand-in for the app store library's listener executors: DEFAULT runs a listener at once on the completing thread.
package tasks;

import java.util.concurrent.Executor;

public final class ListenerExecutors {
    public static final Executor DEFAULT = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };
}
