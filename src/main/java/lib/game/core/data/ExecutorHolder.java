/*
 * Hands out one executor backed by a single worker thread, so submitted tasks run one at a time in
 * the order they were submitted.
 */
package lib.game.core.data;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background thread the app runs its database and download work on.
 */
public class ExecutorHolder {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Executor getExecutor() {
        return executor;
    }
}
