package com.zalvolio.wys_device_manager

import kotlin.Result

/**
 * This single shared instance is the reply handler for every send.
 */
object DistributeStateCallback : (Result<Unit>) -> Unit {

    override fun invoke(result: Result<Unit>): Unit {
        // The Flutter side's reply carries nothing to handle.
    }
}
