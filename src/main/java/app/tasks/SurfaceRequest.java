package app.tasks;

import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** A request for a surface of the given resolution; provideSurface(...) provides it, willNotProvideSurface() cancels the request. */
public class SurfaceRequest {
    public final Size resolution;
    public Surface surface;
    public boolean cancelled;
    private Executor executor;
    private Consumer<Object> listener;

    public SurfaceRequest(Size resolution) { this.resolution = resolution; }

    public void provideSurface(Surface surface, Executor executor, Consumer<Object> listener) {
        this.surface = surface;
        this.executor = executor;
        this.listener = listener;
    }

    /** Ends the request; the provider's listener hears that the surface is no longer used. */
    public void willNotProvideSurface() {
        cancelled = true;
        Consumer<Object> l = listener;
        listener = null;
        if (l != null) executor.execute(() -> l.accept(this));
    }
}
