package app.tasks;

import com.google.android.gms.common.api.internal.u_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import bundle.BundleMetadata;
import core.Engine;
import firestoreproto.RunAggregationQueryResponse;
import grpc.Channel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** A continuation or supplier whose kind picks the step it runs; first and second hold its operands. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ContinuationTask<T, R> implements Continuation<T, R>, Callable<Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public ContinuationTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public R then(Task<T> task) throws Exception {
        switch (kind) {
            case 16: {
                // first = datastore, second = alias -> key map: server results named by alias go back under the caller's keys.
                Map<String, String> aliases = (Map<String, String>) second;
                RunAggregationQueryResponse response = (RunAggregationQueryResponse) ((List<?>) task.getResult()).get(0);
                Map<String, Object> results = new HashMap<>();
                for (Map.Entry<String, Object> e : response.result.entrySet()) {
                    if (!aliases.containsKey(e.getKey())) throw new IllegalStateException("Unknown alias " + e.getKey());
                    results.put(aliases.get(e.getKey()), e.getValue());
                }
                return (R) results;
            }
            case 17:
                // first = call provider, second = method descriptor: open a call on the finished channel task's channel.
                return (R) Tasks.forResult(((Channel) task.getResult()).newCall((u_2) second));
            default:
                return (R) Tasks.forResult(call());
        }
    }

    /** Runs the supplier kinds: 10 checks for a newer saved bundle, 11 reads a named query. */
    @Override
    public Object call() {
        switch (kind) {
            case 10: {
                // A bundle counts as newer when one with the same id and an equal or later create time was saved.
                BundleMetadata metadata = (BundleMetadata) second;
                BundleMetadata saved = ((Engine) first).bundles.get(metadata.bundleId);
                return saved != null && saved.createTime >= metadata.createTime;
            }
            case 11:
                return ((Engine) first).namedQueries.get((String) second);
            default:
                throw new IllegalArgumentException("Unknown continuation kind " + kind);
        }
    }
}
