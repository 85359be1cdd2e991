/*
 * Turns the device's reply to a smart snapshot image command into a cached DeviceImageData and
 * passes it on. The reply counts as carrying an image when either the target or the origin image
 * data is non-empty. A success code without either becomes -1 for the local decision only. On
 * success the record takes its snapshot keys from the constructor and its image content from the
 * reply, then its file is written and its row inserted. onComplete receives the device's original
 * code.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.cons.SmartSnapImageType
import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData
import com.sdk.deviceaccessoperator.deviceData.devPicture.db.AlmeVoDatabase

import logging2.AppLogger

/**
 * 获取智能快照图片后会调用此回调，需要根据回调的结果生成对应的相关数据对象，并通知完成回调相关数据对象
 *
 * @param devId 设备id
 * @param chIndex    通道id
 * @param imageId    图片id
 * @param frameTime  帧时间
 * @param type       图片类型，参考SmartSnapImageType
 * @param eventType  事件类型
 * @param onComplete 调用方传入的完成回调，用于获取流程完成后完成相关数据对象
 *                   参数1:errorCode 设备返回的错误码
 *                   参数2:返回DeviceImageData实例，如果返回该实例，则表示可以获取到相关图片数据，并且图片数据已经成功缓存到磁盘
 */
internal class GetDeviceSmartSnapImageCallback(
    private val devId: String,
    private val chIndex: Int,
    private val imageId: Int,
    private val frameTime: String,
    private val type: SmartSnapImageType,
    private val eventType: Int,
    private val onComplete: (Int, DeviceImageData?) -> Unit
) :  (Int, Any?) -> Unit {
    /**
     * 获取智能快照图片后会调用此回调，需要根据回调的结果生成对应的相关数据对象，并通知完成回调相关数据对象
     *
     * @param errorCode 返回相关错误码
     * @param imageData 设备返回的图片数据（EventSearchImageInfo），可能为空
     */
    override operator fun invoke(errorCode: Int, imageData: Any?) {
        //回调时返回的为相关数据对象实例EventSearchImageInfo的实例对象
        val eventSearchImageInfo = imageData as EventSearchImageInfo?
        //目标图或原图任一不为空即认为携带图片内容
        val hasImgData = !eventSearchImageInfo?.targetImageData.isNullOrEmpty()
                || !eventSearchImageInfo?.originImageData.isNullOrEmpty()
        var resultCode = errorCode
        if (!hasImgData && errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            //有时为成功状态码，但是不携带图片内容，按失败处理
            resultCode = -1
        }
        AppLogger.logDebug(
            "AlmeVoOperatorImpl",
            "getSmartSnapImage $devId $chIndex,$imageId,$frameTime,$type,$eventType"
                    + ", errorCode:$resultCode，has imageData?$hasImgData"
        )
        var ret: DeviceImageData? = null
        // Reaching here means the reply was 200 and had image data, so eventSearchImageInfo is
        // non-null and the apply block runs.
        if (resultCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            // These are the same values GetDeviceSmartSnapImageTask passes to getCachedImage, with
            // type kept as type.value.
            val data = DeviceImageData(
                createTime = System.currentTimeMillis(),
                devId = devId,
                chlIndex = chIndex,
                picId = imageId,
                frameTime = frameTime,
                picType = type.value,
                eventType = eventType
            )

            eventSearchImageInfo?.apply {
                data.parseFromEventDataResult(this)
                data.savePicFile()
                AlmeVoDatabase.getInstance().pictureDao.insert(data)
            }
            // A 200 reply lacking both images therefore reaches onComplete as 200 with null.
            ret = data
        }
        //完成回调传递设备返回的原始错误码
        onComplete(errorCode, ret)
    }
}
