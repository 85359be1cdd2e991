/*
 * Groups a device's sn and mainSwitch, which must be given, with event and source lists that
 * default to fresh instances.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

data class Push2EventBean(
        var sn: String,
        var mainSwitch: Int,
        var eventList: List<String>? = ArrayList(),
        var chlEventList: ChlEventList? = ChlEventList(),
        var sourceList: SourceList = SourceList(),
        var chlSourceList: ChlSourceList = ChlSourceList(),
)
