package app.tasks;

/** Provides surfaces for surface requests. */
public interface SurfaceProvider {
    void d(SurfaceRequest surfaceRequest);
}
