/*
 * Builds a FaceInfo record from a string-keyed map, attaches the image at faceImagePath, and sends
 * it to the device as a FaceQueryCommand. The image is checked before any device access. A missing
 * or empty path, an undecodable bitmap or a failed read each answer the callback with
 * ERRCODE_FAIL_201 and return. Otherwise the callback receives the device's own result code.
 */
package com.zalvolio.wys_device_access

import com.beldevo.superlive2.sartuptask.StartupUtils
import android.graphics.BitmapFactory
import android.util.Base64
import access.DeviceAccessFactory
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.FaceInfo
import devicecommand2.FaceQueryCommand
import java.io.File
import java.io.FileInputStream
import java.io.IOException

internal fun addFaceInGroupTask(plugin: WysDeviceAccessPlugin,devId:String,faceInfo: Map<String, Any?>,callback: (Result<Long>) -> Unit) {
        val faceInfoObj = FaceInfo()
        // Each text field takes the map value as a nullable String, so an absent key or a null
        // value becomes ""; a value of another type makes the cast throw ClassCastException.
        faceInfoObj.name = faceInfo["name"] as String? ?: ""
        faceInfoObj.sex = faceInfo["sex"] as String? ?: ""
        faceInfoObj.birthday = faceInfo["birthday"] as String? ?: ""
        faceInfoObj.nativePlace = faceInfo["nativePlace"] as String? ?: ""
        faceInfoObj.certificateType = faceInfo["certificateType"] as String? ?: ""
        faceInfoObj.certificateNum = faceInfo["certificateNum"] as String? ?: ""
        faceInfoObj.mobile = faceInfo["mobile"] as String? ?: ""
        faceInfoObj.number = faceInfo["number"] as String? ?: ""
        faceInfoObj.note = faceInfo["note"] as String? ?: ""
        faceInfoObj.itemId = faceInfo["itemId"] as String? ?: ""
        faceInfoObj.groupName = faceInfo["groupName"] as String? ?: ""
        faceInfoObj.property = faceInfo["property"] as String? ?: ""
        faceInfoObj.groupId = faceInfo["groupId"] as String? ?: ""
        val filePath: String? = faceInfo["faceImagePath"] as String?
        if (!filePath.isNullOrEmpty()) {
            // The decoded bitmap only supplies width and height; the data sent is the raw file
            // bytes, not a re-encoded bitmap.
            val bm = BitmapFactory.decodeFile(filePath)
            // Whole image file; stays null if the file can't be read
            var bytes: ByteArray? = null
            try {
                bytes = FileInputStream(File(filePath)).use { stream ->
                    val size = stream.available()
                    val buffer = ByteArray(size)
                    stream.read(buffer, 0, size)
                    buffer
                }
            } catch (e: IOException) {
                // read errors leave bytes null and are answered below
            }
            // Both the decode and the read must succeed; either one alone still fails with
            // ERRCODE_FAIL_201.
            if (bm == null || bytes == null) {
                StartupUtils.resumeWithMap(DeviceErrorCode.ERRCODE_FAIL_201.code.toLong(), callback)
                return
            }
            // Base64.DEFAULT wraps its output in lines, so faceImageData may contain newline
            // characters.
            faceInfoObj.faceImageData  = Base64.encodeToString(bytes,  Base64.DEFAULT)
            faceInfoObj.faceImageWidth = bm.width
            faceInfoObj.faceImageHeight = bm.height
        } else {
            // An absent or empty path answers ERRCODE_FAIL_201.
            StartupUtils.resumeWithMap(DeviceErrorCode.ERRCODE_FAIL_201.code.toLong(), callback)
            return
        }
        // The device's Int result for the face command is widened to Long for the reply.
        val deviceAccess = DeviceAccessFactory.createPlaybackAccess(devId)
        deviceAccess.cmdController
            .sendCmd(
                deviceAccess.deviceId,
                FaceQueryCommand(
                    faceInfoObj
                ) { p0: Int -> StartupUtils.resumeWithMap(p0.toLong(), callback) },
            )
}
