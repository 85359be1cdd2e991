/*
 * Gives each of three enum types a fixed type-name string that does not depend on the receiver's
 * value.
 */
@file:JvmName("EnumsKt")

package com.sdk.deviceaccess.cmd.pridemex.osd.bean

fun OsdFrontSize.xmlType(): String = "osdFrontSize"

fun FrontColorMode.xmlType(): String = "frontColorMode"

fun OsdOverlayType.xmlType(): String = "osdOverlayType"
