/*
 * Defers a delivery: when run, it passes the stored payload to the owner's deliver method, and it
 * does so for every value of kind.
 */
package app.tasks;

public final class DelegatingRunnable implements Runnable {
    public final Payload payload;
    public final MessageSink owner;
    public final int kind;

    public DelegatingRunnable(MessageSink owner, Payload payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.deliver(this.payload);
                return;
            default:
                this.owner.deliver(this.payload);
                return;
        }
    }
}
