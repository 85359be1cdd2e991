/*
 * Groups per-channel defense states under one device serial number; both are nullable.
 */
package com.sdk.devicemanager.net.rpyBean

data class DefenseStates(
    var sn: String?,
    var chls: List<DefenseState>?,
)
