package com.sdk.deviceaccess.cons

/** value: the picture type a saved device picture is kept under (DeviceImageData.picType). */
enum class SmartSnapImageType(val value: Int) {
    ORIGIN(0), TARGET(1)
}
