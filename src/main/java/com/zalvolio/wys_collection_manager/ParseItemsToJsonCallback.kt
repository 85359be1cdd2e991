/*
 * Builds one map per favorite item, in list order, when invoked and passes the whole list to
 * complete. Each map is channelToMap's output plus a chlDelete flag, with chlName refreshed only
 * when both the device and its channel are found.
 */
package com.zalvolio.wys_collection_manager

import devicemanager.DeviceManagerHolder

import favorites.FavoriteItem

import java.util.ArrayList

class ParseItemsToJsonCallback(
    private val list: ArrayList<FavoriteItem>,
    private val plugin: WysCollectionManagerPlugin,
    private val complete: (Any?) -> Unit
) : (Any?) -> Unit {
    override fun invoke(params: Any?) {
        val items = mutableListOf<Map<String, Any?>>()
        list.forEach {
            val item = WysCollectionManagerPlugin.channelToMap(it).toMutableMap()
            // Ordinal 0 looks the device up by its id and 1 by its serial number, both with itemId;
            // any other ordinal throws.
            val deviceInfo = when (it.type.ordinal) {
                0 -> DeviceManagerHolder.manager.findDeviceById(it.itemId)
                1 -> DeviceManagerHolder.manager.findDeviceBySn(it.itemId)
                else -> throw NoWhenBranchMatchedException()
            }

            // A missing device marks the item deleted but keeps it, so every item that gets past
            // the lookup still appears in the output.
            if (deviceInfo == null) {
                item["chlDelete"] = true
                items.add(item)
                return@forEach
            }
            // deviceId is set before the channel check, so an item whose device exists but whose
            // channel doesn't still carries it.
            item["deviceId"] = deviceInfo.deviceId
            val channelInfo = WysCollectionManagerPlugin.findChannel(deviceInfo, it.channelId)
            if (channelInfo == null) {
                item["chlDelete"] = true
                items.add(item)
                return@forEach
            }
            item["chlDelete"] = false
            // chlName is replaced by the device's current channel name rather than the stored one.
            item["chlName"] = channelInfo.chlName
            items.add(item)
        }
        complete.invoke(items)
    }
}
