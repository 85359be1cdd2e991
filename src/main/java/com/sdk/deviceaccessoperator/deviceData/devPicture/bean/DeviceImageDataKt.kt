/*
 * Top-level picture storage settings; reading them throws if the initializer's appContext is still
 * null.
 */
@file:JvmName("DeviceImageDataKt")

package com.sdk.deviceaccessoperator.deviceData.devPicture.bean

import com.sdk.deviceaccessoperator.initializer.DeviceAccessOperatorInitializer

val baseImgDir = "${DeviceAccessOperatorInitializer.appContext!!.filesDir.absolutePath}/device_picture"

val imgSurffix = ".jpg"
