/*
 * Serves the Dart collection API over nine pigeon message channels, each handled by a
 * WysCollectionManagerMessageHandler over this plugin with its own index. Most calls validate
 * input, then hand a favorites-manager call a completion object from this package that forwards
 * the result to the ResultCallback. refreshCollectionDetail instead gathers the involved devices,
 * loads missing channel lists on a coroutine and flags entries whose device or channel is gone
 * with chlDelete. The companion's parseCollectionItems turns Dart channel maps into FavoriteItem
 * values, channelToMap turns them back, and findChannel looks a channel up by index.
 */
package com.zalvolio.wys_collection_manager

import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import com.sdk.devicemanager.bean.ChannelInfo
import com.sdk.devicemanager.dao.DeviceInfo
import com.beldevo.devicecollection.data.FavoriteItemIdType
import devicemanager.DeviceManagerHolder
import favoritemanager.FavoriteManagerHolder
import favorites.FavoriteItem
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.CollectionManagerApiHolder
import unnamed.CollectionManagerPluginInterface
import unnamed.WysCollectionManagerMessageHandler

class WysCollectionManagerPlugin: FlutterPlugin, CollectionManagerApiHolder {

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPluginBinding
    ) {
        // Every channel builds its codec through getCodec and gets a handler with a distinct index
        // from 0 to 8.
        val binaryMessenger = flutterPluginBinding.getBinaryMessenger()
        //注册各接口的消息通道
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.fetchCollectionList",
            CollectionManagerPluginInterface.getCodec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 0))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.refreshCollectionDetail",
            CollectionManagerPluginInterface.getCodec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 1))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.getCollectionCount",
            CollectionManagerPluginInterface.getCodec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 2))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.createCollection",
            CollectionManagerPluginInterface.getCodec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 3))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.addChannelList",
            CollectionManagerPluginInterface.getCodec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 4))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.modifyCollection",
            CollectionManagerPluginInterface.getCodec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 5))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.modifyCollectionName",
            CollectionManagerPluginInterface.getCodec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 6))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.deleteCollection",
            CollectionManagerPluginInterface.getCodec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 7))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.resortCollection",
            CollectionManagerPluginInterface.getCodec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 8))
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    }

    /**
     * update is passed straight to getAllFavorites; FetchCollectionListCallback shapes the reply.
     */
    override fun fetchCollectionList(handler: ResultCallback, update: Boolean) {
        FavoriteManagerHolder.manager.getAllFavorites(update, FetchCollectionListCallback(handler))
    }

    /**
     * Answers a map with sort and channelList for configId, or a map holding only errorCode 102001
     * when the configuration is missing or has no channels. The reply comes synchronously or later
     * from a coroutine's completion, depending on whether any device ids were collected.
     */
    override fun refreshCollectionDetail(configId: String, handler: ResultCallback) {
        //查询收藏配置是否存在
        val favoriteManager = FavoriteManagerHolder.manager
        val favoriteInfo = favoriteManager.findFavorite(configId)
        if (favoriteInfo == null){
            val map = mutableMapOf<String, Any>()
            map["errorCode"] = 102001
            handler.invoke(Result.success(map))
            return
        }
        //查询收藏列表是否存在
        val channelList = favoriteManager.getChannelList(configId)
        if (channelList.isEmpty()){
            val map = mutableMapOf<String, Any>()
            map["errorCode"] = 102001
            handler.invoke(Result.success(map))
            return
        }
        val completeHandler: (List<Map<String, Any>>) -> Unit = { items ->
            val map = mutableMapOf<String, Any>()
            map["sort"] = favoriteInfo.sort
            map["channelList"] = items
            handler.invoke(Result.success(map))
        }
        //如果列表为空返回一个空的列表
        if (channelList.isEmpty()){
            completeHandler.invoke(emptyList())
            return
        }
        //处理配置列表
        val deviceIds = mutableSetOf<String>()
        // Items stored by device id are taken as they are; serial-number items are resolved to a
        // device id and dropped when no device matches. The set removes duplicates, so a device
        // with several favorited channels is refreshed once.
        for (item in channelList) {
            when (item.type) {
                FavoriteItemIdType.deviceId -> {
                    deviceIds.add(item.itemId)
                }
                FavoriteItemIdType.sn -> {
                    val deviceInfo = DeviceManagerHolder.manager.findDeviceBySn(item.itemId)
                    deviceInfo?.deviceId?.also {
                        deviceIds.add(it)
                    }
                }
            }
        }
        //查询设备详情
        val convertToList = deviceIds.toList()
        // Example: a collection whose entries all name unknown serial numbers gives an empty set,
        // so every entry is answered with chlDelete true and no coroutine starts.
        if (convertToList.isEmpty()){
            //如果没查询到设备或通道 则返回收藏列表 但所有通道都带上逻辑删除标识
            val emptyList = mutableListOf<Map<String, Any>>()
            for (item in channelList) {
                val channelToMap = channelToMap(item).toMutableMap()
                channelToMap["chlDelete"] = true
                emptyList.add(channelToMap)
            }
            completeHandler.invoke(emptyList)
            return
        }
        //在全局协程中处理耗时业务
        CoroutineScope(Dispatchers.Default).launch {
            // The completion block rebuilds the reply from channelList and looks every device up
            // again, once updateDeviceChannels has loaded the devices' channels. It runs even
            // if that call fails or is cancelled, and the handler is invoked on the thread that
            // completes the job rather than on the caller's thread.
            updateDeviceChannels(convertToList)
        }.invokeOnCompletion {
            //设备或通道已不存在的带上逻辑删除标识
            val itemList = mutableListOf<Map<String, Any>>()
            // Entries keep channelList order; only missing ones get chlDelete, and the others
            // carry no chlDelete key at all.
            for (item in channelList) {
                val channelToMap = channelToMap(item).toMutableMap()
                val deviceInfo = when (item.type) {
                    FavoriteItemIdType.deviceId -> DeviceManagerHolder.manager.findDeviceById(item.itemId)
                    FavoriteItemIdType.sn -> DeviceManagerHolder.manager.findDeviceBySn(item.itemId)
                }
                if (deviceInfo == null || findChannel(deviceInfo, item.channelId) == null) {
                    channelToMap["chlDelete"] = true
                }
                itemList.add(channelToMap)
            }
            completeHandler.invoke(itemList)
        }
    }

    override fun getCollectionCount(handler: ResultCallback) {
        FavoriteManagerHolder.manager.favoritesCount(GetCollectionCountCallback(handler))
    }

    /**
     * A missing, non-String or empty name answers 501 before any parsing; an absent channelList
     * becomes an empty item list.
     */
    override fun createCollection(params: MutableMap<String, Any>, handler: ResultCallback) {
        val name = params["name"] as? String ?: run {
            StartupUtils.resumeWithMap(501L, handler)
            return
        }
        if (name.isEmpty()){
            StartupUtils.resumeWithMap(501L, handler)
            return
        }
        val jsonList = (params["channelList"] as? List<Map<String?, Any?>>) ?: emptyList()
        // Entries parseCollectionItems can't resolve are dropped, so the 32-item limit counts only
        // resolved channels; 33 resolved entries answer 102003.
        val list = parseCollectionItems(jsonList)
        if (list.size > 32) {
            StartupUtils.resumeWithMap(102003L, handler)
            return
        }
        FavoriteManagerHolder.manager.createFavorites(name, list, CreateCollectionCallback(handler))
    }

    /**
     * The configuration must exist, else 102001; the parsed list is passed whole to
     * modifyFavoritesInfo under the same 32-item limit as createCollection.
     */
    override fun modifyCollection(
        configId: String,
        name: String,
        channelList: List<Map<String?, Any?>>,
        handler: ResultCallback
    ) {
        //判断当前配置是否存在
        val favoriteManager = FavoriteManagerHolder.manager
        val favorite = favoriteManager.findFavorite(configId)
        if (favorite == null){
            StartupUtils.resumeWithMap(102001L, handler)
            return
        }
        val list = parseCollectionItems(channelList)
        if (list.size > 32) {
            StartupUtils.resumeWithMap(102003L, handler)
            return
        }
        //保持之前的排序
        favoriteManager.modifyFavoritesInfo(configId, name, favorite.sort.toLong(), list, ModifyCollectionCallback(handler))
    }

    /**
     * Only checks that configId exists, answering 102001 otherwise; the name is passed on as
     * given.
     */
    override fun modifyCollectionName(
        configId: String,
        name: String,
        handler: ResultCallback
    ) {
        val favoriteManager = FavoriteManagerHolder.manager
        val favorite = favoriteManager.findFavorite(configId)
        if (favorite == null){
            StartupUtils.resumeWithMap(102001L, handler)
            return
        }
        favoriteManager.modifyFavoritesName(configId, name, ModifyCollectionNameCallback(handler))
    }

    /**
     * The ids go straight to deleteFavorites with no existence check here.
     */
    override fun deleteCollection(
        configIdList: List<String>,
        handler: ResultCallback,
    ) {
        FavoriteManagerHolder.manager.deleteFavorites(configIdList, DeleteCollectionCallback(handler))
    }

    /**
     * Puts the new channels in front of the current list and saves it with the unchanged sort. An
     * empty parse result or a missing configuration both answer 501, and a request whose channels
     * are all present already answers 200 without calling updateItems.
     */
    override fun addChannelList(
        configId: String,
        channelList: List<Map<String?, Any?>>,
        handler: ResultCallback
    ) {
        //处理添加的通道列表
        val add = parseCollectionItems(channelList)
        if (add.isEmpty()){
            StartupUtils.resumeWithMap(501L, handler)
            return
        }
        val favoriteManager = FavoriteManagerHolder.manager
        val favorite = favoriteManager.findFavorite(configId)
        if (favorite == null){
            StartupUtils.resumeWithMap(501L, handler)
            return
        }
        val channelListSnapshot = favoriteManager.getChannelList(configId)
        var addCount = 0
        for (item in add) {
            // contains uses FavoriteItem equality, so an item already saved is skipped, and a
            // duplicate within the request is skipped after its first insertion.
            if (channelListSnapshot.contains(item))
                continue
            // add(0, ...) puts each new item at the front: for input [A, B], both new, the saved
            // list starts B, A, then the old items.
            channelListSnapshot.add(0, item)
            addCount++
        }
        if (addCount == 0){
            StartupUtils.resumeWithMap(200L, handler)
            return
        }
        favoriteManager.updateItems(configId, favorite.sort.toLong(), channelListSnapshot, AddChannelListCallback(handler))
    }

    override fun resortCollection(
        configIdList: List<String>,
        handler: ResultCallback
    ) {
        FavoriteManagerHolder.manager.resortCollection(configIdList, ResortCollectionCallback(handler))
    }

    companion object{
        /**
         * Each entry needs a String deviceId of a known device and an Int chlIndex of an existing
         * channel; an entry failing any check is skipped. A device with a non-empty serial number
         * is stored by sn, otherwise by deviceId, both with the device's current name and channel
         * name.
         */
        private fun parseCollectionItems(list: List<Map<String?, Any?>>): ArrayList<FavoriteItem> {
            val result = ArrayList<FavoriteItem>()
            for (item in list) {
                //生成收藏id
                val deviceId = item["deviceId"] as? String ?: continue
                val device = DeviceManagerHolder.manager.findDeviceById(deviceId) ?: continue
                // as? Int skips a chlIndex that arrives as a Long or any other Number type.
                val chlIndex = item["chlIndex"] as? Int ?: continue
                val channel = findChannel(device, chlIndex) ?: continue
                //如果sn不为空
                val sn = device.sn
                if (sn.isNotEmpty()) {
                    val favoriteItem = FavoriteItem(sn, FavoriteItemIdType.sn, device.name, chlIndex, channel.chlName)
                    result.add(favoriteItem)
                    continue
                }
                val favoriteItem = FavoriteItem(deviceId, FavoriteItemIdType.deviceId, device.name, chlIndex, channel.chlName)
                result.add(favoriteItem)
            }
            return result
        }

        /**
         * sn-keyed items carry no deviceId key; ParseItemsToJsonCallback adds it when the device
         * is found, while refreshCollectionDetail sends them without it.
         */
        internal fun channelToMap(channelInfo: FavoriteItem): Map<String, Any> {
            return when (channelInfo.type) {
                FavoriteItemIdType.deviceId -> {
                    mapOf(
                        "deviceId" to channelInfo.itemId,
                        "deviceName" to channelInfo.deviceName,
                        "chlIndex" to channelInfo.channelId,
                        "chlName" to channelInfo.channelName
                    )
                }
                FavoriteItemIdType.sn -> {
                    mapOf(
                        "deviceName" to channelInfo.deviceName,
                        "chlIndex" to channelInfo.channelId,
                        "chlName" to channelInfo.channelName
                    )
                }
            }
        }

        /**
         * Returns the first channel with that index, or null when none matches or the device has
         * no channel list.
         */
        internal fun findChannel(device: DeviceInfo, chlIndex: Int): ChannelInfo?{
            return device.channelList?.firstOrNull { it.chlIndex == chlIndex }
        }

    }

    /** Loads the channel list of every device that has none yet. */
    private suspend fun updateDeviceChannels(deviceIds: List<String>) {
        // Devices are handled one after another: each refresh suspends until
        // UpdateDeviceChannelCallback resumes it, whatever the error code, so the next device
        // starts only after the previous refresh answers.
        deviceIds.forEach {
            val complete = UpdateChannelSkipCallback
            val deviceManager = DeviceManagerHolder.manager
            val deviceInfo = deviceManager.findDeviceById(it)
            if (deviceInfo == null) {
                complete()
                return@forEach
            }
            // A device with at least one channel is skipped; a null or empty channel list triggers
            // a refresh.
            if ((deviceInfo.channelList?.size ?: 0) > 0) {
                complete()
                return@forEach
            }
            suspendCoroutine { cont -> deviceManager.refreshDeviceDetail(it, UpdateDeviceChannelCallback { cont.resume(Unit) }) }
        }
    }
}
