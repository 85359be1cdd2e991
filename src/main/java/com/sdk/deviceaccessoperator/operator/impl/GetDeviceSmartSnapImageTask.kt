/*
 * Serves one smart snapshot image, keyed by device, channel, image id, frame time, image type and
 * event type, from the local picture cache when it can and from the device otherwise. On a miss it
 * builds a camera access for the device and queues a SmartTargetSnapImageCmd carrying the same
 * keys. The command's reply code is cast to Int and handed to GetDeviceSmartSnapImageCallback,
 * which caches the image under those keys and calls onComplete. The type enters the lookup as
 * type.value, but the command receives the SmartSnapImageType itself.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.cons.SmartSnapImageType
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData

import app.command.SmartTargetSnapImageCmd

import logging2.AppLogger

import access.DeviceAccessFactory

/**
 * 获取智能快照图片任务
 * 1.先从本地数据库中查找缓存图片，找到则直接通知完成回调
 * 2.否则根据设备id创建设备操作实例，向其命令队列发送获取图片数据命令，GetDeviceSmartSnapImageCallback作为命令的回调
 * 3.使用GetDeviceSmartSnapImageCallback定义相关的回调任务逻辑，向外部通知完成相关任务
 *
 * @param devId 设备id
 * @param chIndex 通道id
 * @param imageId 图片id
 * @param frameTime 帧时间
 * @param type 图片类型，参考SmartSnapImageType
 * @param eventType 事件类型
 * @param onComplete 任务的完成回调
 *                   参数1:errorCode 返回相关错误码
 *                   参数2:返回DeviceImageData实例，如果返回该实例，则表示可以获取到相关图片数据，并且图片数据已经成功缓存到磁盘
 */
internal class GetDeviceSmartSnapImageTask(
    private val devId: String,
    private val chIndex: Int,
    private val imageId: Int,
    private val frameTime: String,
    private val type: SmartSnapImageType,
    private val eventType: Int,
    private val onComplete: (Int, DeviceImageData?) -> Unit
) :  () -> Unit {
    /**
     * 1.先从本地数据库中查找缓存图片，找到则直接通知完成回调
     * 2.否则根据设备id创建设备操作实例，向其命令队列发送获取图片数据命令，GetDeviceSmartSnapImageCallback作为命令的回调
     * 3.使用GetDeviceSmartSnapImageCallback定义相关的回调任务逻辑，向外部通知完成相关任务
     *
     */
    override operator fun invoke() {
        // apply brings getCachedImage from AlmeVoOperatorImpl into scope.
        AlmeVoOperatorImpl.apply {
            //先从本地数据库中根据相关参数获取相关缓存图片
            val diskImg =
                getCachedImage(devId, chIndex, imageId, frameTime, type.value, eventType)
            // A hit skips the device entirely, and onComplete runs synchronously within invoke.
            if(diskImg != null){
                AppLogger.logInfo(
                    "AlmeVoOperatorImpl"
                    , "getSmartSnapCachedImage $devId $chIndex,$imageId,$frameTime,$type,$eventType"
                )
                // The code sent here is the success constant, not a value stored with the cached
                // record.
                onComplete(DeviceErrorCode.ERRCODE_SUCCESS_200.code, diskImg)
            } else{
                //根据设备id创建设备操作实例
                val deviceOperImp = DeviceAccessFactory.createCameraAccess(devId)
                //创建获取智能快照图片数据命令的回调类实例GetDeviceSmartSnapImageCallback
                val getDevSmartImgCallback: (Int, Any?) -> Unit =
                    GetDeviceSmartSnapImageCallback(
                        devId, chIndex, imageId, frameTime, type, eventType, onComplete
                    )

                //创建获取智能快照图片数据的命令实例
                val smartCmd =
                    SmartTargetSnapImageCmd(
                        chIndex,
                        imageId,
                        frameTime,
                        type,
                        eventType,
                        { code, image -> getDevSmartImgCallback(code as Int, image) }
                    )
                //将获取智能快照图片数据的命令实例发送到命令队列中
                deviceOperImp.cmdController.cmdController.sendCmd(deviceOperImp.deviceId, smartCmd)
            }
        }
    }

}
