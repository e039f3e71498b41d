package app.tasks;

/** An update handed to a receiver; applying it runs the update once. */
public final class UpdateTask implements Runnable {
    public final Runnable update;
    public int runs;

    public UpdateTask(Runnable update) {
        this.update = update;
    }

    @Override
    public void run() {
        runs++;
        update.run();
    }
}
