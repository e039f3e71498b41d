package app.tasks;

/** A point on screen that an overlay attaches to. */
public final class Anchor {
    public final Object target;
    public final float x;
    public final float y;

    public Anchor(Object target, float x, float y) {
        this.target = target;
        this.x = x;
        this.y = y;
    }
}
