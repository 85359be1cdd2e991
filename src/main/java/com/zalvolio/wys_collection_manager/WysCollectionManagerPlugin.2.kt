/*
 * Connects Flutter message channels to a native favorites manager so Dart code can list, create,
 * edit, reorder and delete collections of device channels. On engine attach, nine
 * BasicMessageChannels are registered, each with a WysCollectionManagerMessageHandler built from
 * this plugin and an index from 0 to 8. Most interface methods check their input and then hand the
 * request to FavoriteManagerHolder.manager, passing its result straight to the ResultCallback.
 * Early rejections go through ConcatAndCallUtils.z with a numeric code. refreshCollectionDetail
 * and addChannelList also look items up in DeviceManagerHolder.manager, and the companion helpers
 * convert between request maps and FavoriteItem lists.
 */
package com.zalvolio.wys_collection_manager

import app.util.ConcatAndCallUtils
import callback.ResultCallback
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
import unnamed.CollectionManagerApiHolder
import unnamed.CollectionManagerCodec
import unnamed.WysCollectionManagerMessageHandler

/**
 * Acts as both the Flutter plugin and the CollectionManagerApiHolder, so each message handler
 * calls back into this same instance.
 */
class WysCollectionManagerPlugin: FlutterPlugin, CollectionManagerApiHolder {

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPluginBinding
    ) {
        // All nine channels share this messenger. Apart from the name, they differ only in the
        // index given to the handler, and each gets its own codec instance.
        val binaryMessenger = flutterPluginBinding.getBinaryMessenger()
        //注册各接口的消息通道
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.fetchCollectionList",
            CollectionManagerCodec.codec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 0))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.refreshCollectionDetail",
            CollectionManagerCodec.codec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 1))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.getCollectionCount",
            CollectionManagerCodec.codec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 2))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.createCollection",
            CollectionManagerCodec.codec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 3))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.addChannelList",
            CollectionManagerCodec.codec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 4))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.modifyCollection",
            CollectionManagerCodec.codec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 5))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.modifyCollectionName",
            CollectionManagerCodec.codec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 6))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.deleteCollection",
            CollectionManagerCodec.codec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 7))
        BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface.resortCollection",
            CollectionManagerCodec.codec()
        ).setMessageHandler(WysCollectionManagerMessageHandler(this, 8))
    }

    /**
     * Nothing happens on detach, so the handlers set in onAttachedToEngine are not cleared here.
     */
    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    }

    /**
     * The update flag goes to getAllFavorites unchanged, and its result is forwarded as is.
     */
    override fun fetchCollectionList(handler: ResultCallback, update: Boolean) {
        FavoriteManagerHolder.manager.getAllFavorites(update) { result ->
            handler(result)
        }
    }

    override fun refreshCollectionDetail(configId: String, handler: ResultCallback) {
        //查询收藏配置是否存在
        val favoriteManager = FavoriteManagerHolder.manager
        val favoriteInfo = favoriteManager.findFavorite(configId)
        // A missing configuration is not sent as a failed Result. It is a success whose map holds
        // only errorCode 102001, so the caller has to inspect the map.
        if (favoriteInfo == null){
            val map = mutableMapOf<String, Any>()
            map["errorCode"] = 102001
            handler.invoke(Result.success(map))
            return
        }
        //查询收藏列表是否存在
        val channelList = favoriteManager.getChannelList(configId)
        // An empty stored channel list is reported the same way, with errorCode 102001.
        if (channelList.isEmpty()){
            val map = mutableMapOf<String, Any>()
            map["errorCode"] = 102001
            handler.invoke(Result.success(map))
            return
        }
        // Every non-error path ends here. The response map pairs the favorite's stored sort with
        // the processed channel maps.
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
        // The set removes duplicate ids, so two channels of the same device yield one id. An sn
        // item whose device cannot be resolved adds nothing.
        for (item in channelList) {
            when (item.type) {
                FavoriteItemIdType.deviceId -> {
                    deviceIds.add(item.itemId)
                }
                FavoriteItemIdType.sn -> {
                    val deviceInfo = DeviceManagerHolder.manager.findDeviceByItemId(item.itemId)
                    deviceInfo?.deviceId?.also {
                        deviceIds.add(it)
                    }
                }
            }
        }
        //查询设备详情
        val convertToList = deviceIds.toList()
        // If no item resolves to a device id, every channel is flagged chlDelete = true and no
        // background work is started.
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
            parseItemsToJsonGroup(convertToList, this@WysCollectionManagerPlugin)
        }.invokeOnCompletion {
            //设备或通道已不存在的带上逻辑删除标识
            val itemList = mutableListOf<Map<String, Any>>()
            for (item in channelList) {
                val channelToMap = channelToMap(item).toMutableMap()
                // Each item is looked up again after the job. deviceId items use findDevice, and
                // sn items use findDeviceByItemId.
                val deviceInfo = when (item.type) {
                    FavoriteItemIdType.deviceId -> DeviceManagerHolder.manager.findDevice(item.itemId)
                    FavoriteItemIdType.sn -> DeviceManagerHolder.manager.findDeviceByItemId(item.itemId)
                }
                // An item is flagged when its device is gone or has no channel with that index.
                // For example, channelId 3 on a device whose channels are indexed 1 and 2 gets
                // chlDelete = true.
                if (deviceInfo == null || findChannel(deviceInfo, item.channelId) == null) {
                    channelToMap["chlDelete"] = true
                }
                itemList.add(channelToMap)
            }
            completeHandler.invoke(itemList)
        }
    }

    override fun getCollectionCount(handler: ResultCallback) {
        FavoriteManagerHolder.manager.countFavorites { result ->
            handler(result)
        }
    }

    override fun createCollection(params: MutableMap<String, Any>, handler: ResultCallback) {
        // A missing or non-String name is rejected with code 501.
        val name = params["name"] as? String ?: run {
            ConcatAndCallUtils.z(501L, handler)
            return
        }
        if (name.isEmpty()){
            ConcatAndCallUtils.z(501L, handler)
            return
        }
        // The cast checks only that the value is a List. A missing or non-list value becomes an
        // empty list, which is not rejected.
        val jsonList = (params["channelList"] as? List<Map<String?, Any?>>) ?: emptyList()
        val list = parseCollectionItems(jsonList)
        // The limit of 32 counts items after parsing, so unresolvable entries do not count. Forty
        // entries with ten unresolvable leave 30, which is accepted.
        if (list.size > 32) {
            ConcatAndCallUtils.z(102003L, handler)
            return
        }
        FavoriteManagerHolder.manager.createFavorites(name, list) { result ->
            handler(result)
        }
    }

    override fun modifyCollection(
        configId: String,
        name: String,
        channelList: List<Map<String?, Any?>>,
        handler: ResultCallback
    ) {
        //判断当前配置是否存在
        val favoriteManager = FavoriteManagerHolder.manager
        val favorite = favoriteManager.findFavorite(configId)
        // An unknown configId is rejected with code 102001 before the channel list is parsed.
        if (favorite == null){
            ConcatAndCallUtils.z(102001L, handler)
            return
        }
        // This uses the same parsing and limit as createCollection. An empty parsed list is
        // allowed here and replaces the stored items.
        val list = parseCollectionItems(channelList)
        if (list.size > 32) {
            ConcatAndCallUtils.z(102003L, handler)
            return
        }
        //保持之前的排序
        favoriteManager.modifyFavoritesInfo(configId, name, favorite.sort, list) { result ->
            handler(result)
        }
    }

    override fun modifyCollectionName(
        configId: String,
        name: String,
        handler: ResultCallback
    ) {
        val favoriteManager = FavoriteManagerHolder.manager
        // Only the configuration's existence is checked. The name is passed on even when it is
        // empty, unlike in createCollection.
        val favorite = favoriteManager.findFavorite(configId)
        if (favorite == null){
            ConcatAndCallUtils.z(102001L, handler)
            return
        }
        favoriteManager.modifyFavoritesName(configId, name) { result ->
            handler(result)
        }
    }

    override fun deleteCollection(
        configIdList: List<String>,
        handler: ResultCallback,
    ) {
        // The ids are forwarded without checking whether they exist.
        FavoriteManagerHolder.manager.deleteFavorites(configIdList) { result ->
            handler(result)
        }
    }

    override fun addChannelList(
        configId: String,
        channelList: List<Map<String?, Any?>>,
        handler: ResultCallback
    ) {
        //处理添加的通道列表
        val add = parseCollectionItems(channelList)
        // A request where no entry resolves is rejected with 501. A missing configuration below
        // also gives 501, not the 102001 used by modifyCollection.
        if (add.isEmpty()){
            ConcatAndCallUtils.z(501L, handler)
            return
        }
        val favoriteManager = FavoriteManagerHolder.manager
        val favorite = favoriteManager.findFavorite(configId)
        if (favorite == null){
            ConcatAndCallUtils.z(501L, handler)
            return
        }
        // New items are inserted at the front, so their order is reversed. With stored [A] and
        // added [B, C], the result is [C, B, A]. contains relies on FavoriteItem equality, which
        // also skips repeats within the request.
        val channelListSnapshot = favoriteManager.getChannelList(configId)
        var addCount = 0
        for (item in add) {
            if (channelListSnapshot.contains(item))
                continue
            channelListSnapshot.add(0, item)
            addCount++
        }
        // If nothing is new, code 200 is returned through z and nothing is written.
        if (addCount == 0){
            ConcatAndCallUtils.z(200L, handler)
            return
        }
        // The limit applies to the merged total. Thirty stored items plus three new ones make 33,
        // which is rejected with 102003 and nothing is saved.
        if (channelListSnapshot.size > 32) {
            ConcatAndCallUtils.z(102003L, handler)
            return
        }
        // The favorite's existing sort value is passed through, so adding channels does not change
        // the collection's position.
        favoriteManager.updateItems(configId, favorite.sort, channelListSnapshot) { result ->
            handler(result)
        }
    }

    override fun resortCollection(
        configIdList: List<String>,
        handler: ResultCallback
    ) {
        // The requested order is forwarded as given.
        FavoriteManagerHolder.manager.resortCollection(configIdList) { result ->
            handler(result)
        }
    }

    companion object{
        /**
         * Entries are skipped silently if deviceId is missing or not a String, the device is
         * unknown, chlIndex is not an Int, or the device has no channel at that index.
         */
        private fun parseCollectionItems(list: List<Map<String?, Any?>>): ArrayList<FavoriteItem> {
            val result = ArrayList<FavoriteItem>()
            for (item in list) {
                //生成收藏id
                val deviceId = item["deviceId"] as? String ?: continue
                val device = DeviceManagerHolder.manager.findDevice(deviceId) ?: continue
                val chlIndex = item["chlIndex"] as? Int ?: continue
                val channel = findChannel(device, chlIndex) ?: continue
                //如果sn不为空
                val sn = device.sn
                // A device with a non-empty serial is stored by its serial with type sn. Otherwise
                // the item is keyed by deviceId.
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
         * Maps for sn items carry no identifier, only deviceName, chlIndex and chlName. Only
         * deviceId items expose their itemId, as deviceId.
         */
        private fun channelToMap(channelInfo: FavoriteItem): Map<String, Any> {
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
         * Returns null when the device has no channel list or no entry with that index. If indexes
         * repeat, the first match wins.
         */
        private fun findChannel(device: DeviceInfo, chlIndex: Int): ChannelInfo?{
            return device.channelList?.firstOrNull { it.chlIndex == chlIndex }
        }

    }

}
