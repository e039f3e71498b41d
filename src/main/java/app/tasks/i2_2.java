package app.tasks;

import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** A request for a surface of size b; a(...) provides it, c() cancels the request. */
public class i2_2 {
    public final Size b;
    public Surface surface;
    public boolean cancelled;
    private Executor executor;
    private Consumer<Object> listener;

    public i2_2(Size b) { this.b = b; }

    public void a(Surface surface, Executor executor, Consumer<Object> listener) {
        this.surface = surface;
        this.executor = executor;
        this.listener = listener;
    }

    /** Ends the request; the provider's listener hears that the surface is no longer used. */
    public void c() {
        cancelled = true;
        Consumer<Object> l = listener;
        listener = null;
        if (l != null) executor.execute(() -> l.accept(this));
    }
}
