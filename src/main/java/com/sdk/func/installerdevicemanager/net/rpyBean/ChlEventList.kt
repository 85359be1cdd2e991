/*
 * Pairs one Default message with Custom messages scoped to channel lists.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

data class ChlEventList(
    var default: Default? = Default(),
    var custom: MutableList<Custom>? = mutableListOf()
)
