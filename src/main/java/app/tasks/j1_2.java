package app.tasks;

import android.media.Image;

/** A camera image that can be closed once; C() gives its capture info, I() the media image. */
public class j1_2 implements AutoCloseable {
    public final Image image;
    public final Object info;
    public boolean closed;

    public j1_2(Image image, Object info) { this.image = image; this.info = info; }

    public Object C() { return info; }

    public Image I() { return image; }

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        if (image != null) image.close();
    }
}
