package app.tasks;

/** A message body handed to a {@link MessageSink}. */
public final class Payload {
    public final String type;
    public final Object body;

    public Payload(String type, Object body) {
        this.type = type;
        this.body = body;
    }
}
