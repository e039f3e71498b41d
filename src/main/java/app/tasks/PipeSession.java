package app.tasks;

import android.os.HandlerThread;

import com.google.android.gms.internal.measurement.ve_2;

import java.util.concurrent.Executor;

/** A camera presence session: its presence controls, callback thread and executor. */
public final class PipeSession {
    public final ve_2 presence;
    public final HandlerThread handlerThread;
    public final Executor executor;

    public PipeSession(ve_2 presence, HandlerThread handlerThread, Executor executor) {
        this.presence = presence;
        this.handlerThread = handlerThread;
        this.executor = executor;
    }
}
