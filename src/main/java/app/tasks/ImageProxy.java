package app.tasks;

/** An image proxy: the image with its properties imageInfo; close() closes the image. */
public class ImageProxy implements AutoCloseable {
    public final CameraImage image;
    public final Info imageInfo;

    public ImageProxy(CameraImage image, Info imageInfo) { this.image = image; this.imageInfo = imageInfo; }

    @Override
    public void close() { image.close(); }

    /** Frame properties. */
    public static final class Info {
        public final int rotation;
        public Info(int rotation) { this.rotation = rotation; }
        public int rotationDegrees() { return rotation; }
    }
}
