@file:JvmName("RequestTargetDataKt")

package com.sdk.deviceaccessoperator.query.bean

import com.sdk.deviceaccessoperator.initializer.DeviceAccessOperatorInitializer

/**
 * This is resolved once, when this file's class loads, so the initializer's context must exist by then.
 */
val baseImgDir =  DeviceAccessOperatorInitializer.appContext!!.filesDir.absolutePath + "/search_img"
val imgSurffix = ".jpg"
