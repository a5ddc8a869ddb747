/*
 * Hands tasks to one static pool of three threads shared by every caller, so the work runs off the
 * calling thread.
 */
package app.support;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static final Executor executor = Executors.newFixedThreadPool(3);

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
