/*
 * Turns the device's reply to a personal face image command into a cached DeviceImageData and
 * passes it on. A success code with empty image data becomes -1 for the local decision only. Only
 * a success result builds the record, writes its file and inserts its row, and onComplete gets the
 * device's original code.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.LibBaseImage
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData
import com.sdk.deviceaccessoperator.deviceData.devPicture.db.AlmeVoDatabase

import logging2.AppLogger

/**
 * 获取设备指定人脸图片后会调用此回调，需要根据回调的结果生成对应的相关数据对象，并通知完成回调相关数据对象
 *
 * @param devId 设备id
 * @param faceId 人脸id
 * @param onComplete 调用方传入的完成回调，用于获取流程完成后完成相关数据对象
 *                   参数1:errorCode 设备返回的错误码
 *                   参数2:返回DeviceImageData实例，如果返回该实例，则表示可以获取到相关图片数据，并且图片数据已经成功缓存到磁盘
 */
internal class GetDevicePersonalFaceImageCallback(
    private val devId: String,
    private val faceId: Int,
    private val onComplete: (Int, DeviceImageData?) -> Unit
) :  (Int, Any?) -> Unit {

    /**
     * 获取设备指定人脸图片后会调用此回调，需要根据回调的结果生成对应的相关数据对象，并通知完成回调相关数据对象
     *
     * @param errorCode 返回相关错误码
     * @param imageData 设备返回的图片数据（LibBaseImage），可能为空
     */
    override operator fun invoke(errorCode: Int, imageData: Any?) {
        // A non-null reply of any other type makes this cast throw.
        val libBaseImage: LibBaseImage? = imageData as LibBaseImage?
        val hasImgData = (libBaseImage?.imageData?.length ?: 0) > 0
        var resultCode = errorCode
        if (!hasImgData && errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            //有时为成功状态码，但是不携带图片内容，按失败处理
            resultCode = -1
        }
        AppLogger.logDebug(
            "AlmeVoOperatorImpl",
            "getPersonalFaceImage $devId $faceId, errorCode:$resultCode，has imageData?$hasImgData"
        )
        var ret: DeviceImageData? = null
        // Reaching here means errorCode was 200 and image data was present, so libBaseImage is
        // non-null and the apply block below runs.
        if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            val data = DeviceImageData(createTime = System.currentTimeMillis(), devId = devId, picId = faceId)
            libBaseImage?.apply {
                data.parseFromLibBaseImageResult(this)
                data.savePicFile()
                AlmeVoDatabase.getInstance().pictureDao.insert(data)
            }
            // A 200 reply without image data therefore reaches onComplete as 200 with null.
            ret = data
        }
        //完成回调传递设备返回的原始错误码
        onComplete(errorCode, ret)
    }
}
