// Stand-in for the datatransport request and response classes (not served).
package v6

class m_2(@JvmField val a: List<Any?>)
class u_2(@JvmField val a: Long) {
    companion object { @JvmStatic fun a(r: java.io.Reader): u_2 = u_2(org.json.JSONObject(r.readText()).optLong("nextRequestWaitMillis")) }
}
