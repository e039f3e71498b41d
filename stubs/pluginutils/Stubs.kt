// Stand-in for the Flutter Firebase plugins' helpers (error reply, crash record, pipeline and snapshot conversion).
package pluginutils

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.c1_2
import com.google.firebase.firestore.f1
import com.google.firebase.firestore.n1_2
import com.google.firebase.firestore.p_2
import firebaseapp.TimePoint
import firebasecore.FlutterResultCallback

object ErrorHandler { @JvmStatic fun reply(result: FlutterResultCallback?, e: Exception) { result!!.error(e) } }
object CrashlyticsRecorder {
    @JvmField val fatal: MutableList<Throwable> = java.util.Collections.synchronizedList(ArrayList())
    @JvmStatic fun record(error: Throwable) { fatal.add(error) }
}
object QueryConverter {
    @JvmStatic fun execute(db: FirebaseFirestore, stages: List<*>?, options: Map<*, *>?): c1_2 {
        val docs = grpc.Pipelines.evaluate(db.documents.entries.map { it.key to it.value }, stages)
        return c1_2(TimePoint(System.currentTimeMillis()), docs.map { val t = synchronized(db.docs) { db.times[it.first] }
            f1(db.writer, it.second, t?.let { x -> TimePoint(x.first) }, t?.let { x -> TimePoint(x.second) }, p_2(it.first)) })
    }
}
object SnapshotConverter {
    @JvmStatic fun source(a: Any?): String = a?.toString() ?: "DEFAULT"
    @JvmStatic fun options(b: Any?): String = b?.toString() ?: "NONE"
    @JvmStatic fun convert(s: n1_2?, options: String): Map<String, Any?> =
        mapOf("documents" to s!!.documents.map { mapOf("path" to it.first, "data" to it.second) }, "serverTimestampBehavior" to options)
}
