/*
 * Holds one target found by a device query, with its pictures, bounding box, timestamps and
 * attribute details, and fills itself from one of two device result types.
 * parseFromRequestEventDataResult takes an event image search hit, and
 * parseFromRequestTargetDataResult takes a full target record. Both copy this object's userId,
 * devId and index into the picture objects they create, so those three fields should be set before
 * either parse runs. save and delete then act on objPicData and each entry of backgroundPicDatas,
 * so they work on whatever the last parse produced.
 */
package com.sdk.deviceaccessoperator.query.bean

import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo
import com.sdk.deviceaccess.devapi.result.RequestTargetDataResult
import com.sdk.deviceaccess.devapi.result.RuleInfoDataRes

data class RequestTargetData(
    var id: Long = 0,
    var createTime: Long = 0,
    var userId: String = "",
    var devId: String = "",
    var index: String = "",
    var objPicData: ObjPicData? = null,
    var backgroundPicDatas: List<BackgroundPicData>? = null,
    var isDelete: Boolean = false,
    var similarity: String = "",
    var picWidth: String = "",
    var picHeight: String = "",
    var rectData: RectData? = null,
    var ruleInfos: List<RuleInfoDataRes>? = null,
    var scaleWidth: String = "",
    var scaleHeight: String = "",
    var targetID: Int = 0,
    var targetType: String = "",
    var eventType: String ="",
    var timeStamp: Long = 0,
    var timeStampLocalStr: String = "",
    var timeStampUtcStr: String = "",
    var startTime: Long = 0,
    var startTimeLocalStr: String = "",
    var startTimeUtcStr: String = "",
    var endTime: Long = 0,
    var endTimeLocalStr: String = "",
    var endTimeUtcStr: String = "",
    var objPicDataBase64: String= "",
    var backgroundPicDataBase64: String = "",
    var plateAttrInfo: PlateAttrInfo? = null,
    var vehicleAttrInfo: VehicleAttrInfo? = null,
    var nonMotorVehicleAttrInfo: NonMotorVehicleAttrInfo? = null,
    var humanAttrInfo: HumanAttrInfo? = null
) {

    /**
     * Deletes only the picture children; the fields of this object stay as they are. A null
     * picture or a null list is skipped.
     */
    fun delete() {
        objPicData?.delete()
        backgroundPicDatas?.forEach {
            it.delete()
        }
    }

    /**
     * Builds exactly one background picture from originImageData and one target picture from
     * targetImageData. Fields this method does not touch, such as the timestamps, isDelete and the
     * attribute infos, keep their previous values. Width and height are kept as numbers on the
     * background picture but as strings here, so a width of 1920 becomes "1920" in picWidth.
     */
    fun parseFromRequestEventDataResult(eventSearchImageInfo: EventSearchImageInfo) {
        val list = arrayListOf<BackgroundPicData>()
        val data = BackgroundPicData()
        data.userId = userId
        data.devId = devId
        data.index = index
        data.data = eventSearchImageInfo.originImageData
        data.picWidth = eventSearchImageInfo.width
        data.picHeight = eventSearchImageInfo.height
        list.add(data)
        backgroundPicDatas = list
        backgroundPicDataBase64 = eventSearchImageInfo.originImageData
        objPicDataBase64 = eventSearchImageInfo.targetImageData
        picWidth = eventSearchImageInfo.width.toString()
        picHeight = eventSearchImageInfo.height.toString()
        val rect = RectData()
        rect.left = eventSearchImageInfo.leftTopX
        rect.top = eventSearchImageInfo.leftTopY
        rect.right = eventSearchImageInfo.rightBottomX
        rect.bottom = eventSearchImageInfo.rightBottomY
        rectData = rect
        scaleWidth = eventSearchImageInfo.scaleWidth
        scaleHeight = eventSearchImageInfo.scaleHeight
        // Similarity is set to "0" here rather than read from the search hit.
        similarity = "0"
        targetType = eventSearchImageInfo.targetType
        eventType = eventSearchImageInfo.eventType
        val objPic = ObjPicData()
        objPic.userId = userId
        objPic.devId = devId
        objPic.index = index
        objPic.data = eventSearchImageInfo.targetImageData
        objPicData = objPic
        targetID = eventSearchImageInfo.targetID
        ruleInfos = eventSearchImageInfo.ruleInfos
    }

    /**
     * Missing nested values become "" or 0 rather than null. For example, a result with no
     * objPicData gives objPicDataBase64 "" and picWidth "". All background pictures are mapped
     * into backgroundPicDatas, but only the data of the first one goes into
     * backgroundPicDataBase64.
     */
    fun parseFromRequestTargetDataResult(requestTargetDataResult: RequestTargetDataResult) {
        isDelete = requestTargetDataResult.isDelete
        objPicDataBase64 = requestTargetDataResult.objPicData?.data ?: ""
        backgroundPicDataBase64 = requestTargetDataResult.backgroundPicDatas?.getOrNull(0)?.data ?: ""
        similarity = requestTargetDataResult.similarity.toString()
        targetType = requestTargetDataResult.targetType
        targetID = requestTargetDataResult.targetID
        eventType = requestTargetDataResult.eventType
        timeStamp = requestTargetDataResult.timeStamp
        timeStampLocalStr = requestTargetDataResult.timeStampLocalStr
        timeStampUtcStr = requestTargetDataResult.timeStampUtcStr
        startTime = requestTargetDataResult.startTime
        startTimeLocalStr = requestTargetDataResult.startTimeLocalStr
        startTimeUtcStr = requestTargetDataResult.startTimeUtcStr
        endTime = requestTargetDataResult.endTime
        endTimeLocalStr = requestTargetDataResult.endTimeLocalStr
        endTimeUtcStr = requestTargetDataResult.endTimeUtcStr
        picWidth = requestTargetDataResult.objPicData?.picWidth?.toString() ?: ""
        picHeight = requestTargetDataResult.objPicData?.picHeight?.toString() ?: ""
        // When rect or its corners are null, rectData is still created with every edge at 0. A
        // missing box therefore looks the same as a box at the origin.
        val rect = requestTargetDataResult.rect
        rectData = RectData().apply {
            left= rect?.leftTop?.x ?: 0
            top = rect?.leftTop?.y ?: 0
            right = rect?.rightBottom?.x ?: 0
            bottom = rect?.rightBottom?.y ?: 0
        }
        scaleWidth = requestTargetDataResult.scaleWidth.toString()
        scaleHeight = requestTargetDataResult.scaleHeight.toString()
        val data3 = ObjPicData()
        data3.userId = userId
        data3.devId= devId
        data3.index = index
        // data3 is assigned even when the result has no objPicData. In that case it carries only
        // the three ids and no parsed content.
        requestTargetDataResult.objPicData?.let { data3.parse(it) }
        objPicData = data3
        // A null source list sets backgroundPicDatas to null and drops any list built by an
        // earlier parse.
        backgroundPicDatas = requestTargetDataResult.backgroundPicDatas?.map { res ->
            val data4 = BackgroundPicData()
            data4.userId= userId
            data4.devId = devId
            data4.index= index
            data4.parse(res)
            data4
        }
        ruleInfos = requestTargetDataResult.ruleInfos
        val plate = requestTargetDataResult.plateAttrInfo
        // The four attribute holders are always created, even when their source is null, and then
        // all their fields are null. A non-null holder does not mean the attributes were present.
        plateAttrInfo = PlateAttrInfo().apply {
            plateNumber = plate?.plateNumber
            plateColor= plate?.plateColor
            vehicleColor = plate?.vehicleColor
            vehicleType = plate?.vehicleType
            vehicleBrand= plate?.vehicleBrand
        }
        val vehicle = requestTargetDataResult.vehicleAttrInfo
        vehicleAttrInfo = VehicleAttrInfo().apply {
            vehicleColor = vehicle?.vehicleColor
            vehicleType = vehicle?.vehicleType
            vehicleBrand = vehicle?.vehicleBrand
        }

        val nonMotor = requestTargetDataResult.nonMotorVehicleAttrInfo
        nonMotorVehicleAttrInfo = NonMotorVehicleAttrInfo().apply {
            nonMotorizedVehicleType = nonMotor?.nonMotorizedVehicleType
        }

        val human = requestTargetDataResult.humanAttrInfo
        humanAttrInfo = HumanAttrInfo().apply {
            gender = human?.gender
            ageBracket = human?.ageBracket
            // Only the upper clothing type and colour are copied into clothType and clothColor.
            clothType = human?.upperClothType
            clothColor = human?.upperClothColor
            mask = human?.mask
            hat = human?.hat
            backpack = human?.backpack
            glasses = human?.glasses
        }
    }

    /**
     * Persists only the pictures, the target picture first and then each background picture.
     * Nothing on this object itself is written.
     */
    fun save() {
        objPicData?.save()
        backgroundPicDatas?.forEach {
            it.save()
        }
    }
}
