package app.tasks;

/** Analyzes camera frames. */
public interface FrameAnalyzer {
    void f(ImageProxy imageProxy);
}
