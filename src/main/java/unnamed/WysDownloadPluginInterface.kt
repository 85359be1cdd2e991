package unnamed


/**
 * The host API that Dart calls on the WysDownloadPluginInterface channels; the plugin implements it.
 */
interface WysDownloadPluginInterface {
    fun getAllDownloadTasks(pageNum: String?, pageSize: Long?, callback: (Result<Any?>) -> Unit)
    fun startDownloadTask(downloadInfos: List<Map<String, Any?>>, callback: (Result<List<String?>>) -> Unit)
    fun cancelDownloadTask(resourceIds: List<String>, callback: (Result<Long?>) -> Unit)
}
