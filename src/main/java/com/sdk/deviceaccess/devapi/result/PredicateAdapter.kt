/*
 * Adapts a stored target to java.util.function.Predicate and picks the test by type. With 0, the
 * argument and the target (as a ResultCallback) go to AudioAlarmConfig.matchesFilter. With 1 or 2,
 * the callback is invoked and its result is cast to Boolean. With any other value, the target and
 * argument are compared as DeviceItem through PartnerSearchDevice.isSameMacAddress.
 */
package com.sdk.deviceaccess.devapi.result

import com.zalvolio.searchdevice.DeviceItem
import com.zalvolio.searchdevice.internal.PartnerSearchDevice
import java.util.function.Predicate
import callbacks.ResultCallback

class PredicateAdapter(target: Any?, type: Int) : Predicate<Any?> {

    val target: Any?
    val type: Int

    init {
        this.target = target
        this.type = type
    }

    override fun test(t: Any?): Boolean {
        when (type) {
            0 -> {
                return AudioAlarmConfig.matchesFilter(t, target as ResultCallback)
            }
            1 -> {
                return (target as ResultCallback).invoke(t) as Boolean
            }
            2 -> {
                return (target as ResultCallback).invoke(t) as Boolean
            }
        }
        return PartnerSearchDevice.isSameMacAddress(target as DeviceItem, t as DeviceItem)
    }
}
