package app.tasks;

import android.media.Image;

/** A camera image that can be closed once; captureInfo() gives its capture info, mediaImage() the media image. */
public class CameraImage implements AutoCloseable {
    public final Image image;
    public final Object info;
    public boolean closed;

    public CameraImage(Image image, Object info) { this.image = image; this.info = info; }

    public Object captureInfo() { return info; }

    public Image mediaImage() { return image; }

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        if (image != null) image.close();
    }
}
