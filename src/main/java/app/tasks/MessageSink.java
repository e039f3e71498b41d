package app.tasks;

/** Receives payloads handed over by a {@link DelegatingRunnable}. */
public interface MessageSink {
    void deliver(Payload payload);
}
