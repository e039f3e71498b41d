// Stand-in for the transport runtime's scheduling callback.
package transportcallbacks

fun interface CompletionCallback { fun complete(error: Exception?) }
