/*
 * Turns a device image result into a nested string-keyed map and hands it, with the caller's
 * Result callback, to StartupUtils.resumeWithMap. The class is itself a function of a status code
 * and optional image data, so it can be passed wherever a callback of that shape is expected. Each
 * block adds its keys only when its part of the data is non-null, so a null data gives an empty
 * map.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData
import com.beldevo.superlive2.sartuptask.StartupUtils

class RequestSmartTargetSnapOriginImageCallback(private val callback: (Result<Map<String, Any?>>) -> Unit) :
    (Int, DeviceImageData?) -> Unit {
    override fun invoke(code: Int, data: DeviceImageData?) {
        val resultMap = mutableMapOf<String, Any?>()
        data?.picData?.picPath?.let {
            resultMap.put("imagePath", it)
        }
        data?.picData?.let {
            val size = mutableMapOf<String, Any?>()
            size.put("width", it.picWidth)
            size.put("height", it.picHeight)
            resultMap.put("size", size)
        }
        // The rectangle becomes two corner points. For example, left 10, top 20, right 110 and
        // bottom 220 give leftTop {x:10, y:20} and rightBottom {x:110, y:220}.
        data?.rectData?.let {
            val imageRect = mutableMapOf<String, Any?>()
            val leftTop = mutableMapOf<String, Any?>()
            val rightBottom = mutableMapOf<String, Any?>()
            leftTop.put("x", it.left)
            leftTop.put("y", it.top)
            rightBottom.put("x", it.right)
            rightBottom.put("y", it.bottom)
            imageRect.put("leftTop", leftTop)
            imageRect.put("rightBottom", rightBottom)
            resultMap.put("imageRect",imageRect)
        }
        data?.targetType?.let {
            resultMap.put("targetType", it)
        }
        // scaleWidth and scaleHeight are added whenever data itself is non-null, with no check on
        // the values themselves.
        data?.let {
            resultMap.put("scaleWidth", it.scaleWidth)
        }
        data?.let {
            resultMap.put("scaleHeight", it.scaleHeight)
        }
        // Plate and vehicle attributes share the "attribute" key. When both are present, the
        // vehicle block below runs later and replaces the plate block, carrying over its platecolor
        // entry.
        data?.plateAttrData?.let {
            val attribute = mutableMapOf<String, Any?>()
            attribute.put("platecolor", it.plateColor)
            attribute.put("color", it.vehicleColor)
            attribute.put("type", it.vehicleType)
            attribute.put("brandType", it.vehicleBrand)
            resultMap.put("attribute", attribute)
        }
        data?.vehicleAttrData?.let {
            val attribute = mutableMapOf<String, Any?>()
            // The plate data is read again here so its colour is kept after this map replaces the
            // plate block. Without plate data, the map has no platecolor key.
            data?.plateAttrData?.let { plate -> attribute.put("platecolor", plate.plateColor) }
            attribute.put("color", it.vehicleColor)
            attribute.put("type", it.vehicleType)
            attribute.put("brandType", it.vehicleBrand)
            resultMap.put("attribute", attribute)
        }
        // Person and non-vehicle attributes use their own keys, so they sit beside "attribute"
        // rather than replacing it.
        data?.personAttrData?.let {
            val attribute = mutableMapOf<String, Any?>()
            attribute.put("gender", it.gender)
            attribute.put("age", it.age)
            attribute.put("orient", it.orient)
            attribute.put("hat", it.hat)
            attribute.put("glasses", it.glasses)
            attribute.put("backpack", it.backpack)
            attribute.put("shoulderbag", it.shoulderBag)
            attribute.put("upperLength", it.upperLength)
            attribute.put("upperColor", it.upperColor)
            attribute.put("lowerColor", it.lowerColor)
            attribute.put("skirt", it.skirt)
            attribute.put("mask", it.mask)
            resultMap.put("personAttribute", attribute)
        }
        data?.nonVehicleAttrData?.let {
            val attribute = mutableMapOf<String, Any?>()
            attribute.put("bikeType", it.nonMotorizedVehicleType)
            resultMap.put("nonVehicleAttribute", attribute)
        }

        // The explicit type argument fixes the result type to Map<String, Any?>, which matches the
        // callback's Result type.
        StartupUtils.resumeWithMap<Map<String, Any?>>(resultMap, callback)
    }
}
