/*
 * Gives each enum's XML type tag, matching the tag its parser node sets.
 */
package com.sdk.deviceaccess.cmd.pridemex.time.bean

fun TimeFormatModeType.xmlType(): String = "timeFormatModeType"

fun TimeFormat.xmlType(): String = "timeFormat"

fun DateFormat.xmlType(): String = "dateFormat"
