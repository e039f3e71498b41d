package app.tasks;

/** Analyzes camera frames. */
public interface m0_2 {
    void f(c2_2 imageProxy);
}
