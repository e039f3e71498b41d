// Stand-in for the component runtime's provider interfaces; also a deferred component value (not served).
package provider

fun interface ValueProvider { fun get(): Any? }
fun interface DeferredHandler { fun handle(provider: ValueProvider) }

class Deferred(@JvmField @Volatile var value: Any? = null) { fun get() = value; fun provide(v: Any?) { value = v } }
