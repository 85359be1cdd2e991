package downloadregistry

import java.util.concurrent.ConcurrentHashMap

/** Download tasks running, by download UUID. */
object DownloadRegistry {
    val runningTasks = ConcurrentHashMap<String, Any>()
}
