package device.access

import access.DeviceAccessFactory
import android.graphics.Bitmap
import app.util4.ImageUtils
import callbacks.ResultCallback2
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.RecordEventLog
import com.sdk.deviceaccess.cons.SmartSnapImageType
import com.sdk.deviceaccess.devapi.request.DetectTargetReq
import com.sdk.deviceaccess.devapi.request.ExtractTargetReq
import com.sdk.deviceaccess.devapi.request.RequestDetectTargetData
import com.sdk.deviceaccess.devapi.request.RequestExtractTargetData
import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccess.devapi.result.DetectTargetData
import com.sdk.deviceaccess.devapi.result.DevSupportSearch
import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData
import com.sdk.deviceaccessoperator.operator.DeviceAccessOperator
import com.sdk.deviceaccessoperator.operator.impl.AlmeVoOperatorImpl
import com.sdk.deviceaccessoperator.operator.impl.GetDevicePersonalFaceImageTask
import com.sdk.deviceaccessoperator.operator.impl.GetDeviceSmartSnapImageTask
import com.sdk.deviceaccessoperator.operator.impl.DetectImageTargetCallback
import com.sdk.deviceaccessoperator.operator.impl.DeviceDataQuery
import com.sdk.deviceaccessoperator.operator.impl.ExtractTargetHandler
import com.sdk.deviceaccessoperator.operator.impl.QuerySearchOperatorImpl
import com.sdk.deviceaccessoperator.query.bean.RequestTargetData
import com.sdk.deviceaccessoperator.query.bean.DevSearchTypeOptions
import deviceaccess.callbacks.DetectTargetCallback
import deviceaccess.callbacks.ExtractTargetCallback
import deviceaccess.callbacks.SearchTargetIndexCallback
import deviceaccess.callbacks.SearchTextIndexCallback
import deviceaccess.callbacks.TargetListCallback

/**
 * The device access plugin's searches, face and snapshot images and PTZ lists: the searches go to the
 * device commands, target data to QuerySearchOperatorImpl, pictures to AlmeVoOperatorImpl's tasks,
 * PTZ lists and face info to DeviceDataQuery; the callback gets the device's code and the result.
 */
class DeviceSearchApi {

    companion object {

        private val instance = DeviceSearchApi()

        @JvmStatic
        fun getInstance() = instance
    }

    /** The operator whose download part lists the download tasks. */
    fun getSecondaryOperator() = DeviceAccessOperator

    fun searchTargetIndexForHuman(devId: String, req: SearchTargetIndexReq, callback: ResultCallback2) {
        val query = DeviceAccessFactory.createPlaybackAccess(devId)
        query.cmdController.sendCmd(query.deviceId, SearchTargetIndexCallback(req, callback))
    }

    /** caller only names the search, as the operator's log line did. */
    fun searchTargetIndexForFeature(caller: String, devId: String, req: SearchTargetIndexReq, callback: ResultCallback2) =
        searchTargetIndexForHuman(devId, req, callback)

    fun searchTargetIndexesByText(devId: String, req: SearchTargetIndexReq, callback: ResultCallback2) {
        val query = DeviceAccessFactory.createPlaybackAccess(devId)
        query.cmdController.sendCmd(query.deviceId, SearchTextIndexCallback(req, callback))
    }

    /** The device's search options, and of them the attributes of the search type index names. */
    fun querySearchOptions(devId: String, index: String, callback: ResultCallback2) {
        val query = DeviceAccessFactory.createPlaybackAccess(devId)
        query.cmdController.sendCmd(query.deviceId, TargetListCallback { code, list ->
            callback(code, (list as List<DevSupportSearch>?)?.let { DevSearchTypeOptions.generateFromDevSearchOpts(it).getAttrType(index) })
        })
    }

    /** The target's data saved for the user, else the device's (QuerySearchOperatorImpl). */
    fun requestTargetData(devId: String, index: String, callback: (Int?, RequestTargetData?) -> Any) =
        QuerySearchOperatorImpl.requestTargetData(devId, index, callback)

    /** The picture is sent as a JPEG of at most 1920x1080, Base64 encoded. */
    fun detectImageTarget(devId: String, imagePath: String, callback: ResultCallback2) {
        val query = DeviceAccessFactory.createPlaybackAccess(devId)
        val image = imageData(imagePath)
        // The device answers per picture index; the handler takes this picture's targets.
        query.cmdController.sendCmd(query.deviceId, DetectTargetCallback(DetectTargetReq(mutableListOf(image)),
            DetectImageTargetCallback(image, callback)))
    }

    fun extractTargetImageFeature(devId: String, imagePath: String, data: DetectTargetData, callback: ResultCallback2) {
        val query = DeviceAccessFactory.createPlaybackAccess(devId)
        val image = imageData(imagePath)
        val req = ExtractTargetReq(mutableListOf(RequestExtractTargetData(image, data)))
        query.cmdController.sendCmd(query.deviceId, ExtractTargetCallback(req,
            ExtractTargetHandler(image) { code, feature -> callback(code, feature) }))
    }

    private fun imageData(imagePath: String): RequestDetectTargetData {
        val image = ImageUtils.compressImage(imagePath, compressFormat = Bitmap.CompressFormat.JPEG)
        return RequestDetectTargetData(0, image?.second?.first ?: 0, image?.second?.second ?: 0, imgData = image?.first ?: "")
    }

    /** Record events of each channel in turn; the callback gets the last code and all channels' records. */
    fun searchRecEvents(devId: String, channels: List<Int>, timeFormat: Int, startTime: Int, endTime: Int,
                        index: Int, type: Int, callback: (Int, List<RecordEventLog>) -> Unit) {
        val records = ArrayList<RecordEventLog>()
        fun next(channel: Int, code: Int) {
            if (channel == channels.size) {
                callback(code, records)
                return
            }
            DeviceAccessFactory.createDeviceHandle(devId)
                .searchRecLog(channels[channel], type, startTime, endTime, timeFormat) { result, data, len ->
                    if (result == DeviceErrorCode.ERRCODE_SUCCESS_200.code && data != null && len > 0) {
                        records.addAll(RecordEventLog.deserializeList(data, len, timeFormat))
                    }
                    next(channel + 1, result)
                }
        }
        next(0, DeviceErrorCode.ERRCODE_SUCCESS_200.code)
    }

    /** The picture saved on this phone, else the device's, which is saved (AlmeVoOperatorImpl's tasks). */
    fun fetchSmartSnapImage(devId: String, chIndex: Int, imageId: Int, frameTime: String, type: SmartSnapImageType,
                            eventType: Int, callback: (Int, DeviceImageData?) -> Unit) =
        AlmeVoOperatorImpl.runTask(GetDeviceSmartSnapImageTask(devId, chIndex, imageId, frameTime, type, eventType, callback))

    fun getPersonalFaceInfo(faceId: Int, devId: String, callback: ResultCallback2) =
        AlmeVoOperatorImpl.runTask(GetDevicePersonalFaceImageTask(devId, faceId) { code, image -> callback(code, image) })

    fun fetchPersonalInfo(faceId: Int, devId: String, callback: ResultCallback2) =
        DeviceDataQuery.fetchPersonalFaceInfo(faceId, devId, callback)

    fun fetchPtzPresetList(channel: Int, devId: String, callback: ResultCallback2) =
        DeviceDataQuery.fetchPtzPresetList(channel, devId, callback)

    fun fetchPtzCruiseList(channel: Int, devId: String, callback: ResultCallback2) =
        DeviceDataQuery.fetchPtzCruiseList(channel, devId, callback)
}
