// Stand-in for EmojiCompat's font loading.
package emoji
import support.LoaderCallback
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
class FontLoader(@JvmField val context: android.content.Context?)
interface FontProvider { fun load(listener: LoadListener) }
class FontProviderImpl(@JvmField val font: Any?) : FontProvider { @JvmField val lock = Any(); @JvmField var executor: Executor? = null
    override fun load(listener: LoadListener) { (synchronized(lock) { executor } ?: Executor { it.run() }).execute { listener.onLoaded(font) } } }
class LoadListener(@JvmField val callback: LoaderCallback, @JvmField val executor: ThreadPoolExecutor) {
    fun onLoaded(font: Any?) { try { callback.onLoaded(font) } finally { executor.shutdown() } }
    fun onFailed(e: Throwable) { try { callback.onFailed(e) } finally { executor.shutdown() } } }
