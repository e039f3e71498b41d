// Stand-in for an async function interface (not served).
package m0

interface a_2 { fun apply(source: Any?): com.google.common.util.concurrent.ListenableFuture<*> }
