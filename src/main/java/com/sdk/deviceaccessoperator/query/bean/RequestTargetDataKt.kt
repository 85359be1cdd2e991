@file:JvmName("RequestTargetDataKt")

package com.sdk.deviceaccessoperator.query.bean

import util.AlarmImpl

/**
 * This is resolved once, when this file's class loads, so AlarmImpl's context must exist by then.
 */
val baseImgDir =  AlarmImpl.getContext().filesDir.absolutePath + "/search_img"
val imgSurffix = ".jpg"
