package com.sdk.deviceaccess.cons

enum class SmartSnapImageType {
    ORIGIN, TARGET
}
