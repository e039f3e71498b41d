// Stand-in for Firestore's remote serializer.
package serialization

import firestoreproto.QueryInfo
import firestoreproto.StructuredQuery
import querycore.QueryTarget

class ProtoSerializer {
    fun encodeTarget(t: QueryTarget?): QueryInfo = QueryInfo(t!!.path.substringBeforeLast('/', ""), StructuredQuery(t.path.substringAfterLast('/')))
}
