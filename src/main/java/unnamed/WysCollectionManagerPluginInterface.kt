/*
 * Declares the collection manager host API. Each method receives a ResultCallback and answers
 * through it instead of returning a value, so a reply can arrive after the call returns.
 */
package unnamed

import callbacks.ResultCallback

/**
 * The host API that Dart calls on the WysCollectionManagerPluginInterface channels; the plugin implements it.
 */
interface WysCollectionManagerPluginInterface {
    /**
     * The handler comes before the update flag here, while every other method takes the handler
     * last.
     */
    fun fetchCollectionList(handler: ResultCallback, update: Boolean)
    fun refreshCollectionDetail(configId: String, handler: ResultCallback)
    fun getCollectionCount(handler: ResultCallback)
    fun createCollection(params: MutableMap<String, Any>, handler: ResultCallback)
    fun modifyCollection(configId: String, name: String, channelList: List<Map<String?, Any?>>, handler: ResultCallback)
    fun modifyCollectionName(configId: String, name: String, handler: ResultCallback)
    fun deleteCollection(configIdList: List<String>, handler: ResultCallback)
    fun addChannelList(configId: String, channelList: List<Map<String?, Any?>>, handler: ResultCallback)
    fun resortCollection(configIdList: List<String>, handler: ResultCallback)
}
