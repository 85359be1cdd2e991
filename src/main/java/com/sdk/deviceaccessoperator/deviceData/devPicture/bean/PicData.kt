/*
 * Keeps one picture as a Base64 string and writes it to disk as a JPEG. A parse overload fills
 * data and size, and picPath is rebuilt from baseImgDir, picDevId, pathInfix and imgSurffix on
 * each read, so set picDevId and pathInfix before save or delete.
 */
package com.sdk.deviceaccessoperator.deviceData.devPicture.bean

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import com.sdk.deviceaccess.bean.LibBaseImage
import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo

import java.io.File

import app.imageio.ImageFileUtils

class PicData {
    var picDevId = "" // 分设备创建文件夹保存
    var pathInfix = ""
    var data = ""
    var picWidth = 0
    var picHeight = 0

    fun parse(picData: EventSearchImageInfo) {
        // Falls back to the origin image only when the target image string is empty.
        data = if (picData.targetImageData.isEmpty()) {
            picData.originImageData
        } else picData.targetImageData
        picWidth = picData.width
        picHeight = picData.height
    }

    fun parse(picData: LibBaseImage) {
        data = picData.imageData
        picWidth = picData.width
        picHeight = picData.height
    }

    private fun getPicRootDir(): String {
        return "${baseImgDir}/$picDevId/"
    }

    fun delete() {
        if (File(picPath).exists()) {
            ImageFileUtils.deleteFileAtPath(picPath)
        }
    }

    val picPath: String get() {
        return "${getPicRootDir()}${pathInfix}${imgSurffix}"
    }

    fun save(): Boolean {
        if (data.isEmpty()) return false
        ImageFileUtils.writeStringToFile(File(picPath), "")
        val contentBase = Base64.decode(data, Base64.DEFAULT)
        // Undecodable bytes give a null bitmap, so save returns false.
        val bitmap = BitmapFactory.decodeByteArray(contentBase, 0, contentBase.size)
        bitmap?.let {
            return ImageFileUtils.writeBitmapToFile(it, File(picPath), Bitmap.CompressFormat.JPEG)
        }
        return false
    }
}
