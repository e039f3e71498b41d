// Stand-in for the component runtime's deferred and set providers (not served).
package inject

import provider.DeferredHandler

class OptionalProvider(@JvmField var handler: DeferredHandler? = null, @JvmField var delegate: Any? = EMPTY) { companion object { @JvmField val EMPTY: Any = Any() } }
class ProviderSet(@JvmField var values: MutableList<Any?>? = null, @JvmField val pendingProviders: MutableList<Any?> = mutableListOf())
