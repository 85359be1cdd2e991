@file:JvmName("RequestTargetDataKt")

package com.sdk.deviceaccessoperator.query.bean

import appcontext.AppContextHolder

/**
 * This is resolved once, when this file's class loads, so the app context must exist by then.
 */
val baseImgDir =  AppContextHolder.context!!.filesDir.absolutePath + "/search_img"
val imgSurffix = ".jpg"
