package app.tasks;

/** Provides surfaces for surface requests. */
public interface r1_2 {
    void d(i2_2 surfaceRequest);
}
