/*
 * Holds one device's push-event settings, keyed by sn; the nullable list fields start empty rather
 * than null.
 */
package com.sdk.devicemanager.net.rpyBean

data class Push2EventBean(
    var sn: String,
    var mainSwitch: Int,
    var eventList: List<String>? = ArrayList(),
    var chlEventList: ChlEventList? = ChlEventList(),
    var sourceList: SourceList = SourceList(),
    var chlSourceList: ChlSourceList = ChlSourceList(),
    var excludeEventList: List<String>? = ArrayList()

)
