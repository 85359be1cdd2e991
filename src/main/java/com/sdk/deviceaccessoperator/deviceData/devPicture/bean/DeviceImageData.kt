/*
 * Holds one device picture record and fills it from either of two SDK result types.
 * parseFromEventDataResult builds the picture data, the target rectangle, the scale size and any
 * attribute blocks the event carries, while parseFromLibBaseImageResult builds only the picture
 * data. Both read devId, picId and the other key fields already set on the object, so those must
 * be assigned before parsing. savePicFile and deletePicFile act on the PicData set by a parse and
 * do nothing while it is null.
 */
package com.sdk.deviceaccessoperator.deviceData.devPicture.bean

import com.sdk.deviceaccess.bean.LibBaseImage
import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo

/**
 * 设备图片
 */
data class DeviceImageData(
    var id: Long = 0,
    var createTime: Long = 0,
    var devId: String = "",
    var chlIndex: Int = 0,
    var picId: Int = 0,
    var frameTime: String = "",
    var picType: Int = 0,
    var eventType: Int = 0,
    var picData: PicData? = null,
    var scaleWidth: Int = 0,
    var scaleHeight: Int = 0,
    var targetType: String = "",
    var rectData: RectData? = null,
    var plateAttrData: PlateAttrData? = null,
    var vehicleAttrData: VehicleAttrData? = null,
    var nonVehicleAttrData: NonVehicleAttrData? = null,
    var personAttrData: PersonAttrData? = null,
) {
    fun parseFromEventDataResult(eventImageInfo: EventSearchImageInfo) {
        picData = PicData().apply {
            // The infix joins channel, picture id, frame time, picture type and event type with
            // underscores; for example chlIndex 1, picId 5, frameTime "t", picType 2 and eventType
            // 3 give "1_5_t_2_3".
            pathInfix = "${chlIndex}_${picId}_${frameTime}_${picType}_${eventType}"
            picDevId = devId
            parse(eventImageInfo)
        }

        rectData = RectData().apply {
            left = eventImageInfo.leftTopX
            top = eventImageInfo.leftTopY
            right = eventImageInfo.rightBottomX
            bottom = eventImageInfo.rightBottomY
        }

        // Scale sizes arrive as strings, and text that is not a whole number, such as "1.5" or
        // "abc", becomes 0.
        scaleWidth = eventImageInfo.scaleWidth.toIntOrNull() ?: 0
        scaleHeight = eventImageInfo.scaleHeight.toIntOrNull() ?: 0
        targetType = eventImageInfo.targetType

        // 车牌属性
        eventImageInfo.plateAttrInfo?.let {
            // Each attribute block is set only when the event carries it, so a block from an
            // earlier parse stays in place if the new event lacks it. Codes that do not parse as
            // Int become null.
            plateAttrData = PlateAttrData().apply {
                plateNumber = it.plateNumber
                plateColor = it.plateColor?.toIntOrNull()
                vehicleColor = it.vehicleColor?.toIntOrNull()
                vehicleType = it.vehicleType?.toIntOrNull()
                vehicleBrand = it.vehicleBrand?.toIntOrNull()
            }
        }

        // 车辆属性
        eventImageInfo.vehicleAttrInfo?.let {
            vehicleAttrData = VehicleAttrData().apply {
                vehicleColor = it.vehicleColor?.toIntOrNull()
                vehicleType = it.vehicleType?.toIntOrNull()
                vehicleBrand = it.vehicleBrand?.toIntOrNull()
            }
        }

        // 人体属性
        eventImageInfo.personAttrInfo?.let {
            personAttrData = PersonAttrData().apply {
                gender = it.gender?.toIntOrNull()
                age = it.ageBracket?.toIntOrNull()
                orient = it.orient?.toIntOrNull()
                hat = it.hat?.toIntOrNull()
                glasses = it.glasses?.toIntOrNull()
                backpack = it.backpack?.toIntOrNull()
                shoulderBag = it.shoulderBag?.toIntOrNull()
                upperLength = it.upperLength?.toIntOrNull()
                lowerLength = it.lowerLength?.toIntOrNull()
                upperColor = it.upperClothColor?.toIntOrNull()
                lowerColor = it.lowerColor?.toIntOrNull()
                skirt = it.skirt?.toIntOrNull()
                mask = it.mask?.toIntOrNull()
            }
        }

        // 非机动车属性
        eventImageInfo.nonVehicleAttrInfo?.let {
            nonVehicleAttrData = NonVehicleAttrData().apply {
                nonMotorizedVehicleType = it.nonMotorizedVehicleType?.toIntOrNull()
            }
        }
    }

    fun parseFromLibBaseImageResult(imageResult: LibBaseImage) {
        picData = PicData().apply {
            // Library images use picId alone as the infix, unlike event pictures.
            pathInfix = picId.toString()
            picDevId = devId
            parse(imageResult)
        }
    }

    fun savePicFile() {
        picData?.save()
    }

    fun deletePicFile() {
        picData?.delete()
    }
}
