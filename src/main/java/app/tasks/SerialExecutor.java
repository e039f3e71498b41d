/*
 * Serializes commands onto a shared executor service by wrapping each one so that finishing it,
 * even by throwing, polls the next queued wrapper and hands it to the delegate. One lock guards
 * both the queue and the active slot.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/** Runs submitted tasks one at a time, in order, on the delegate executor service. */
public final class SerialExecutor implements Executor {
    public final ExecutorService delegate;
    public final Object lock = new Object();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialExecutor(ExecutorService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        synchronized (lock) {
            tasks.add(() -> {
                try {
                    command.run();
                } finally {
                    scheduleNext();
                }
            });
            // Starts the chain only when nothing is active; otherwise the running wrapper's
            // finally block picks this one up.
            if (active == null) {
                scheduleNext();
            }
        }
    }

    private void scheduleNext() {
        synchronized (lock) {
            // active becomes null once the queue is empty, which lets the next execute() restart
            // the chain.
            active = tasks.poll();
            if (active != null) {
                delegate.execute(active);
            }
        }
    }
}
