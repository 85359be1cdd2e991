/*
 * Plain holder for a rectangle's four integer edges, each defaulting to 0.
 */
package com.sdk.deviceaccessoperator.query.bean

data class RectData(
    var left:Int = 0,
    var top:Int = 0,
    var right:Int = 0,
    var bottom:Int = 0
)
