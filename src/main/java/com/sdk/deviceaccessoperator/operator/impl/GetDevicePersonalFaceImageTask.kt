/*
 * Serves a personal face image for one device and face id, from the local picture cache when it
 * can and from the device otherwise. The cache lookup passes zero and an empty frame time for the
 * fields that only snapshots use. On a miss it builds a camera access for the device, wraps
 * onComplete in GetDevicePersonalFaceImageCallback, and queues a PersonalFaceImageCmd. The
 * command's reply code is cast to Int before it reaches that callback, which caches the picture
 * and calls onComplete.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData

import app.command.PersonalFaceImageCmd

import logging2.AppLogger

import access.DeviceAccessFactory

/**
 * 获取设备指定人脸图片任务
 * 1.先从本地数据库中查找缓存图片，找到则直接通知完成回调
 * 2.否则根据设备id创建设备操作实例，向其命令队列发送获取人脸图片数据命令，GetDevicePersonalFaceImageCallback作为命令的回调
 * 3.使用GetDevicePersonalFaceImageCallback定义相关的回调任务逻辑，向外部通知完成相关任务
 *
 * @param devId 设备id
 * @param faceId 人脸id
 * @param onComplete 任务的完成回调
 *                   参数1:errorCode 返回相关错误码
 *                   参数2:返回DeviceImageData实例，如果返回该实例，则表示可以获取到相关图片数据，并且图片数据已经成功缓存到磁盘
 */
internal class GetDevicePersonalFaceImageTask(
    private val devId: String,
    private val faceId: Int,
    private val onComplete: (Int, DeviceImageData?) -> Unit
) :  () -> Unit {
    /**
     * 1.先从本地数据库中查找缓存图片，找到则直接通知完成回调
     * 2.否则根据设备id创建设备操作实例，向其命令队列发送获取人脸图片数据命令，GetDevicePersonalFaceImageCallback作为命令的回调
     * 3.使用GetDevicePersonalFaceImageCallback定义相关的回调任务逻辑，向外部通知完成相关任务
     *
     */
    override operator fun invoke() {
        // apply brings getCachedImage from AlmeVoOperatorImpl into scope.
        AlmeVoOperatorImpl.apply {
            //先从本地数据库中根据相关参数获取相关缓存图片
            val diskImg = getCachedImage(devId, 0, faceId, "", 0, 0)
            // A cache hit never contacts the device and calls onComplete inside invoke.
            if(diskImg != null){
                AppLogger.logInfo(
                    "AlmeVoOperatorImpl"
                    , "getPersonalFaceCachedImage $devId, $faceId"
                )
                // Hits report the success code, so callers treat cached and freshly fetched images
                // the same way.
                onComplete(DeviceErrorCode.ERRCODE_SUCCESS_200.code, diskImg)
            }else{
                //根据设备id创建设备操作实例
                val deviceOperImp = DeviceAccessFactory.createCameraAccess(devId)
                //创建获取人脸图片数据命令的回调类实例GetDevicePersonalFaceImageCallback
                val getDevPersonalImgCallback: (Int, Any?) -> Unit =
                    GetDevicePersonalFaceImageCallback(devId, faceId, onComplete)

                //创建获取人脸图片数据的命令实例
                val scanDevicesCommand =
                    PersonalFaceImageCmd(
                        faceId,
                        { code, image -> getDevPersonalImgCallback(code as Int, image) }
                    )
                //将获取人脸图片数据的命令实例发送到命令队列中
                deviceOperImp.cmdController.cmdController.sendCmd(deviceOperImp.deviceId, scanDevicesCommand)
            }
        }
    }

}
