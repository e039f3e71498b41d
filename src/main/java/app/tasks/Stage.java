package app.tasks;

/** A named stage counter; each advance() moves it one step on. */
public final class Stage {
    public final String name;
    private int position;

    public Stage(String name) {
        this.name = name;
    }

    public synchronized void advance() {
        position++;
    }

    public synchronized int position() {
        return position;
    }
}
