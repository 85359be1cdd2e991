package com.beldevo.devicecollection.data

/**
 * What a favourite's item id names: a device id (the default, 0) or a serial number.
 */
enum class FavoriteItemIdType(val value: Int) {
    deviceId(0),
    sn(1)
}
