/*
 * Holds the event names a device reports for event searches.
 */
package com.sdk.deviceaccessoperator.query.bean

data class EventAttrType(
    var events: List<String>? = null
) : AttrType()
