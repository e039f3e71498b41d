package app.tasks;

/** An image proxy: the image b with its properties e; close() closes the image. */
public class c2_2 implements AutoCloseable {
    public final j1_2 b;
    public final Info e;

    public c2_2(j1_2 b, Info e) { this.b = b; this.e = e; }

    @Override
    public void close() { b.close(); }

    /** Frame properties; d() is the rotation in degrees. */
    public static final class Info {
        public final int rotation;
        public Info(int rotation) { this.rotation = rotation; }
        public int d() { return rotation; }
    }
}
