/*
 * Holds a nullable default list of ChlSourceDefault entries, starting empty.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

data class ChlSourceList(
    var default: MutableList<ChlSourceDefault>? = mutableListOf()
)
