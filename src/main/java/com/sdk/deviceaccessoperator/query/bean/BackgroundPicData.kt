/*
 * Holds one background picture as base64 JPEG data and mirrors it to a file under a per-user,
 * per-device directory. parse copies the device result, save decodes the data into the file, read
 * reloads the file only when no data is held, and delete removes the file. The path depends on the
 * inherited index, base directory, ids and suffix, so those must be set before any file call.
 */
package com.sdk.deviceaccessoperator.query.bean

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import app.imageio.ImageFileUtils
import app.util4.ImageUtils
import com.sdk.deviceaccess.devapi.result.BackgroundPicDataRes
import util.FormatUtils
import java.io.File

class BackgroundPicData : PicDataIndex<BackgroundPicDataRes>() {
    var data = ""

    var picWidth = 0
    var picHeight = 0
    var backgroundPicIndex = 0

    override fun parse(picData: BackgroundPicDataRes) {
        this.data = picData.data
        this.picWidth = picData.picWidth
        this.picHeight = picData.picHeight
        this.backgroundPicIndex = picData.index
    }

    private fun getPicRootDir() = "$baseImgDir/background_pic/$userId/$devId/"

    override fun delete() {
        val file = File(picPath)
        if (file.exists()) {
            ImageFileUtils.deleteFileAtPath(picPath)
        }
    }

    val picPath: String
        get() {
            // The file name comes from the inherited index, not backgroundPicIndex.
            return getPicRootDir() + FormatUtils.toFileName(index) + imgSurffix
        }

    override fun read() {
        // Data that is already held is never replaced from disk.
        if (data.isNotEmpty()) {
            return
        }
        val file = File(picPath)
        if (file.exists()) {
            val bitmap = BitmapFactory.decodeFile(picPath)
            if (bitmap == null) {
                return
            }
            this.data = ImageUtils.encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG)
        }
    }

    override fun save(): Boolean {
        if (data.isEmpty()) {
            return false
        }

        // The file is written empty before decoding, so it exists even when decoding then fails.
        ImageFileUtils.writeStringToFile(File(picPath), "")

        val decodedString: ByteArray = Base64.decode(data, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            ?: return false
        return ImageFileUtils.writeBitmapToFile(bitmap, File(picPath), Bitmap.CompressFormat.JPEG)
    }
}
