/*
 * Runs complete after casting its argument to a Number, whatever its value.
 */
package com.zalvolio.wys_collection_manager

class UpdateDeviceChannelCallback(private val complete: () -> Unit) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val error = (p1 as Number).toInt()
        complete.invoke()
    }
}
