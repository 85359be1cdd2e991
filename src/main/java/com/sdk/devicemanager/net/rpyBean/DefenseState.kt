/*
 * Per-channel defense state whose status falls back to -1 unless given.
 */
package com.sdk.devicemanager.net.rpyBean

data class DefenseState(
    var chlIndex: Int,
    var status: Int = -1,
    var chlId: String?,
)
