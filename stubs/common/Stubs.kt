// Stand-in for shared helpers: write batch and state owner.
package common
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.s1_2
interface StateOwner { fun stateData(): androidx.lifecycle.LiveData? }
class Batch(@JvmField var mutations: Any? = null, @JvmField var committed: Boolean = false, @JvmField var firestore: Any? = null) {
    fun verifyNotCommitted() = check(!committed) { "A write batch can no longer be used after commit() has been called." }
    fun set(document: DocumentReference, data: Map<String, Any?>, options: s1_2) {
        (firestore as FirebaseFirestore).k(document); verifyNotCommitted()
        @Suppress("UNCHECKED_CAST") (mutations as MutableList<Any?>).add(options.mutation(document.a, data)) }
    /**
     * An empty batch still goes to the firestore's commit here, whereas Firestore's WriteBatch
     * returns an already finished task.
     */
    fun commit(): com.google.android.gms.tasks.Task<Void?> {
        verifyNotCommitted(); committed = true
        @Suppress("UNCHECKED_CAST") return (firestore as FirebaseFirestore).commit(mutations as List<mutation.Mutation>) } }
