/*
 * Holds the four integer edges of a rectangle, each zero by default.
 */
package com.sdk.deviceaccessoperator.deviceData.devPicture.bean

data class RectData(var left: Int = 0, var top: Int = 0, var right: Int = 0, var bottom: Int = 0)
