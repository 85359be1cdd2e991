/*
 * Builds one searchable-options record from a device's list of supported searches, then hands back
 * the part that matches a search-type key. generateFromDevSearchOpts passes each DevSupportSearch
 * in list order to the private helper, which fills at most one field chosen by searchTypeName.
 * Attribute-based types (human body, vehicle, non-motorized vehicle, plate, event) are kept only
 * when at least one option was found. Picture-based types copy format, count, size and dimension
 * limits unconditionally. getAttrType reads the same fields later and returns null for unknown or
 * unfilled keys, so it only gives useful results after the record has been built or its fields
 * set.
 */
package com.sdk.deviceaccessoperator.query.bean

import com.sdk.deviceaccess.devapi.result.DevSupportSearch

/**
 * Each field stays null until a supported search with the matching name fills it, so a null means
 * the device did not report that search type or reported no usable options for it.
 */
class DevSearchTypeOptions {
    // 人体属性参数
    var personAttrType: PersonAttrType? = null

    // 车辆属性参数
    var vehicleAttrType: VehicleAttrType? = null

    // 车牌属性参数
    var plateAttrType: PlateAttrType? = null

    // 通用图像属性参数
    var imageAttrType: PicAttrType? = null

    // 人脸图像属性参数
    var personFacePicAttrType: PersonFacePicAttrType? = null

    // 人体图像属性参数
    var personBodyPicAttrType: PersonBodyPicAttrType? = null

    // 非机动车属性参数
    var nonMotorizedVehicleAttrType: NonMotorizedVehicleAttrType? = null

    // 事件类型
    var eventAttrType: EventAttrType? = null

    /**
     * Picks the field by exact key match. For example, "byVehicle" returns vehicleAttrType, while
     * an unlisted key such as "byFace" matches no branch and leaves res null.
     */
    fun getAttrType(searchType: String): AttrType? {
        var res: AttrType? = null
        when (searchType) {
            "byHumanBody" -> {
                res = personAttrType
            }
            "byHumanBodyPic" -> {
                res = personBodyPicAttrType
            }
            "byHumanFacePic" -> {
                res = personFacePicAttrType
            }
            "byVehicle" -> {
                res = vehicleAttrType
            }
            "byNonMotorizedVehicle" -> {
                res = nonMotorizedVehicleAttrType
            }
            "byPlate" -> {
                res = plateAttrType
            }
            "byImage" -> {
                res = imageAttrType
            }
            "byEventList", "byEvent" -> {
                res = eventAttrType
            }
        }
        return res
    }

    companion object {
        /**
         * Starts from an empty record and applies entries in order, so an empty list yields
         * all-null fields. When two entries share a searchTypeName, the later one replaces the
         * earlier result for that field.
         */
        fun generateFromDevSearchOpts(devSupportSearches: List<DevSupportSearch>): DevSearchTypeOptions {
            val devSearchTypeOptions = DevSearchTypeOptions()
            for (devSupportSearch in devSupportSearches) {
                generateAttrTypeFromDevSearchOpt(devSearchTypeOptions, devSupportSearch)
            }
            return devSearchTypeOptions
        }

        /**
         * Writes into the passed record rather than returning a new one. Entries whose
         * searchTypeName matches no branch, including "byEventList", change nothing.
         */
        private fun generateAttrTypeFromDevSearchOpt(
            devSearchTypeOptions: DevSearchTypeOptions,
            devSupportSearch: DevSupportSearch
        ) {
            val picFormatOptions = devSupportSearch.picFormatOptions
            val attrOptionTypes = devSupportSearch.attrOptionTypes
            val searchTypeName = devSupportSearch.searchTypeName
            when (searchTypeName) {
                "byHumanBody" -> {
                    val personAttrType = PersonAttrType()
                    // 未解析到任何属性时不设置
                    var hasParseFail = true
                    // Only the first entry with this attrOptionType is used, and any later
                    // duplicates are ignored. Each value is converted with toString().
                    val genderMap = attrOptionTypes.firstOrNull { it["attrOptionType"] == "gender" } as Map<*, *>?
                    if (genderMap != null) {
                        // The safe cast gives null when attrOptionValues is missing or not a List,
                        // and the null then propagates to gender through the ?.map.
                        val genderAttr = genderMap["attrOptionValues"] as? List<*>
                        val genderTypeList = genderAttr?.map { it.toString() }
                        personAttrType.gender = genderTypeList
                        hasParseFail = false
                    }

                    val ageMap = attrOptionTypes.firstOrNull { it["attrOptionType"] == "ageBracket" } as Map<*, *>?
                    if (ageMap != null) {
                        val ageAttr = ageMap["attrOptionValues"] as? List<*>
                        val ageTypeList = ageAttr?.map { it.toString() }
                        personAttrType.ageBracket = ageTypeList
                        hasParseFail = false
                    }

                    val clothTypeMap = attrOptionTypes.firstOrNull { it["attrOptionType"] == "upperClothType" } as Map<*, *>?
                    if (clothTypeMap != null) {
                        val clothTypeAttr = clothTypeMap["attrOptionValues"] as? List<*>
                        val clothTypeList = clothTypeAttr?.map { it.toString() }
                        personAttrType.clothType = clothTypeList
                        hasParseFail = false
                    }

                    val clothColorMap =
                        attrOptionTypes.firstOrNull { it["attrOptionType"] == "upperClothColor" } as Map<*, *>?
                    if (clothColorMap != null) {
                        val clothColorAttr = clothColorMap["attrOptionValues"] as? List<*>
                        // Colour values go through ColorType.formatColor instead of a plain
                        // toString(), as they also do for vehicle and plate colours below.
                        val clothColorTypeList = clothColorAttr?.map { ColorType.formatColor(it.toString()) }
                        personAttrType.clothColor = clothColorTypeList
                        hasParseFail = false
                    }

                    // 口罩
                    val maskMap = attrOptionTypes.firstOrNull { it["attrOptionType"] == "mask" } as Map<*, *>?
                    if (maskMap != null) {
                        val maskAttr = maskMap["attrOptionValues"] as? List<*>
                        val maskTypeList = maskAttr?.map { it.toString() }
                        personAttrType.mask = maskTypeList
                        // A mask entry with no values or an empty list still means the device
                        // supports the filter, so it is offered as a yes/no choice. For example,
                        // {attrOptionType: "mask"} alone gives mask = ["false", "true"].
                        if (maskTypeList == null || maskTypeList.isEmpty()) {
                            personAttrType.mask = listOf("false", "true")
                        }
                        hasParseFail = false
                    }

                    // 帽子
                    val hatMap = attrOptionTypes.firstOrNull { it["attrOptionType"] == "hat" } as? Map<*, *>
                    if (hatMap != null) {
                        val hatAttr = hatMap["attrOptionValues"] as? List<*>
                        val hatTypeList = hatAttr?.map { it.toString() }
                        personAttrType.hat = hatTypeList
                        // This follows the same fallback as mask: a hat entry without values
                        // becomes ["false", "true"].
                        if (hatTypeList == null || hatTypeList.isEmpty()) {
                            personAttrType.hat = listOf("false", "true")
                        }
                        hasParseFail = false
                    }

                    // 眼镜
                    val glassesMap = attrOptionTypes.firstOrNull { it["attrOptionType"] == "glasses" } as? Map<*, *>
                    if (glassesMap != null) {
                        val glassesAttr = glassesMap["attrOptionValues"] as? List<*>
                        val glassesTypeList = glassesAttr?.map { it.toString() }
                        personAttrType.glasses = glassesTypeList
                        // This follows the same fallback as mask: a glasses entry without values
                        // becomes ["false", "true"].
                        if (glassesTypeList == null || glassesTypeList.isEmpty()) {
                            personAttrType.glasses = listOf("false", "true")
                        }
                        hasParseFail = false
                    }

                    // 背包
                    val backpackMap = attrOptionTypes.firstOrNull { it["attrOptionType"] == "backpack"} as? Map<*, *>
                    if (backpackMap != null) {
                        val backpackAttr = backpackMap["attrOptionValues"] as? List<*>
                        val backpackTypeList = backpackAttr?.map { it.toString() }
                        personAttrType.backpack = backpackTypeList
                        // This follows the same fallback as mask: a backpack entry without values
                        // becomes ["false", "true"].
                        if (backpackTypeList == null || backpackTypeList.isEmpty()) {
                            personAttrType.backpack = listOf("false", "true")
                        }
                        hasParseFail = false
                    }

                    // The field is assigned first and cleared if nothing was parsed. As a result,
                    // a later "byHumanBody" entry with no known attributes erases a result set by
                    // an earlier one.
                    devSearchTypeOptions.personAttrType = personAttrType

                    if (hasParseFail) {
                        devSearchTypeOptions.personAttrType = null
                    }
                }
                "byHumanBodyPic" -> {
                    val personBodyPicAttrType = PersonBodyPicAttrType()
                    // Picture-based types have no parse check, so the field is always replaced by
                    // whatever limits this entry reports.
                    personBodyPicAttrType.picFormatOptions = picFormatOptions
                    personBodyPicAttrType.picNumLimit = devSupportSearch.picNumLimit
                    personBodyPicAttrType.picDataMaxSize = devSupportSearch.picDataMaxSize
                    // The first element of each range is taken as the minimum and the second as
                    // the maximum, each converted with toInt().
                    personBodyPicAttrType.picWidthMin = devSupportSearch.picWidthRange.first.toInt()
                    personBodyPicAttrType.picWidthMax = devSupportSearch.picWidthRange.second.toInt()
                    personBodyPicAttrType.picHeightMin = devSupportSearch.picHeightRange.first.toInt()
                    personBodyPicAttrType.picHeightMax = devSupportSearch.picHeightRange.second.toInt()
                    devSearchTypeOptions.personBodyPicAttrType = personBodyPicAttrType
                }
                "byHumanFacePic" -> {
                    val personFacePicAttrType = PersonFacePicAttrType()
                    // The face-picture branch copies the same picture limits as the body-picture
                    // branch above.
                    personFacePicAttrType.picFormatOptions = picFormatOptions
                    personFacePicAttrType.picNumLimit = devSupportSearch.picNumLimit
                    personFacePicAttrType.picDataMaxSize = devSupportSearch.picDataMaxSize
                    personFacePicAttrType.picWidthMin = devSupportSearch.picWidthRange.first.toInt()
                    personFacePicAttrType.picWidthMax = devSupportSearch.picWidthRange.second.toInt()
                    personFacePicAttrType.picHeightMin = devSupportSearch.picHeightRange.first.toInt()
                    personFacePicAttrType.picHeightMax = devSupportSearch.picHeightRange.second.toInt()
                    devSearchTypeOptions.personFacePicAttrType = personFacePicAttrType
                }
                "byImage" -> {
                    val imageAttrType = PicAttrType()
                    // The generic image branch copies the same picture limits as the body-picture
                    // branch above.
                    imageAttrType.picFormatOptions = picFormatOptions
                    imageAttrType.picNumLimit = devSupportSearch.picNumLimit
                    imageAttrType.picDataMaxSize = devSupportSearch.picDataMaxSize
                    imageAttrType.picWidthMin = devSupportSearch.picWidthRange.first.toInt()
                    imageAttrType.picWidthMax = devSupportSearch.picWidthRange.second.toInt()
                    imageAttrType.picHeightMin = devSupportSearch.picHeightRange.first.toInt()
                    imageAttrType.picHeightMax = devSupportSearch.picHeightRange.second.toInt()
                    devSearchTypeOptions.imageAttrType = imageAttrType
                }
                "byVehicle" -> {
                    val vehicleAttrType = VehicleAttrType()
                    // As for the human body, the vehicle result is kept only if at least one of
                    // colour, brand or type is present.
                    var hasParseFail = true
                    // 车辆颜色
                    val vehicleColorMap =
                        attrOptionTypes.firstOrNull { it["attrOptionType"] == "vehicleColor" } as Map<*, *>?
                    if (vehicleColorMap != null) {
                        val clothColorAttr = vehicleColorMap["attrOptionValues"] as? List<*>
                        val clothColorTypeList = clothColorAttr?.map { ColorType.formatColor(it.toString()) }
                        vehicleAttrType.vehicleColor = clothColorTypeList
                        hasParseFail = false
                    }

                    // 车辆品牌
                    val vehicleBrandMap =
                        attrOptionTypes.firstOrNull { it["attrOptionType"] == "vehicleBrand" } as Map<*, *>?
                    if (vehicleBrandMap != null) {
                        val clothColorAttr = vehicleBrandMap["attrOptionValues"] as? List<*>
                        // Brand values are stored as their toString() text without colour
                        // formatting.
                        val clothColorTypeList = clothColorAttr?.map { it.toString() }
                        vehicleAttrType.vehicleBrand = clothColorTypeList
                        hasParseFail = false
                    }

                    // 车辆类型
                    val vehicleTypeMap =
                        attrOptionTypes.firstOrNull { it["attrOptionType"] == "vehicleType" } as Map<*, *>?
                    if (vehicleTypeMap != null) {
                        val clothColorAttr = vehicleTypeMap["attrOptionValues"] as? List<*>
                        val clothColorTypeList = clothColorAttr?.map { it.toString() }
                        vehicleAttrType.vehicleType = clothColorTypeList
                        hasParseFail = false
                    }

                    // A later "byVehicle" entry with none of the three attributes clears an
                    // earlier vehicle result here.
                    devSearchTypeOptions.vehicleAttrType = vehicleAttrType
                    if (hasParseFail){
                        devSearchTypeOptions.vehicleAttrType = null
                    }
                }
                "byNonMotorizedVehicle" -> {
                    val nonMotorizedVehicleAttrType = NonMotorizedVehicleAttrType()
                    // The only attribute checked here is nonMotorizedVehicleType, so its absence
                    // alone nulls the field.
                    var hasParseFail = true

                    // 非机动车类型
                    val nonMotorizedVehicleTypeMap =
                        attrOptionTypes.firstOrNull { it["attrOptionType"] == "nonMotorizedVehicleType" } as Map<*, *>?
                    if (nonMotorizedVehicleTypeMap != null) {
                        val nonMotorizedVehicleTypeAttr = nonMotorizedVehicleTypeMap["attrOptionValues"] as? List<*>
                        val nonMotorizedVehicleTypeList = nonMotorizedVehicleTypeAttr?.map { it.toString() }
                        nonMotorizedVehicleAttrType.nonMotorizedVehicleType = nonMotorizedVehicleTypeList
                        hasParseFail = false
                    }

                    devSearchTypeOptions.nonMotorizedVehicleAttrType = nonMotorizedVehicleAttrType
                    if (hasParseFail){
                        devSearchTypeOptions.nonMotorizedVehicleAttrType = null
                    }
                }
                "byPlate" -> {
                    val plateAttrType = PlateAttrType()
                    // Plate options are kept only when a plateColor entry exists.
                    var hasParseFail = true
                    // 车牌颜色
                    val plateColorTypeMap =
                        attrOptionTypes.firstOrNull { it["attrOptionType"] == "plateColor" } as Map<*, *>?
                    if (plateColorTypeMap != null) {
                        val plateColorTypeAttr = plateColorTypeMap["attrOptionValues"] as? List<*>
                        val plateColorTypeList = plateColorTypeAttr?.map { ColorType.formatColor(it.toString()) }
                        plateAttrType.plateColor = plateColorTypeList
                        hasParseFail = false
                    }
                    devSearchTypeOptions.plateAttrType = plateAttrType
                    if (hasParseFail) {
                        devSearchTypeOptions.plateAttrType = null
                    }
                }
                "byEvent" -> {
                    val eventAttrType = EventAttrType()
                    var hasParseFail = true
                    // Unlike the other attribute types, events come straight from
                    // eventDataOptions, and an empty list counts as nothing parsed, so the field
                    // ends up null.
                    val eventDataOptionTypeList = devSupportSearch.eventDataOptions
                    if (eventDataOptionTypeList.isNotEmpty()) {
                        eventAttrType.events = eventDataOptionTypeList
                        hasParseFail = false
                    }
                    devSearchTypeOptions.eventAttrType = eventAttrType
                    if (hasParseFail) {
                        devSearchTypeOptions.eventAttrType = null
                    }
                }
            }
        }
    }
}
