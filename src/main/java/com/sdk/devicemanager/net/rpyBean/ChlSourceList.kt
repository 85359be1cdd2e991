/*
 * Wraps a nullable list of default channel sources, empty by default.
 */
package com.sdk.devicemanager.net.rpyBean

data class ChlSourceList(
    var default:MutableList<com.sdk.devicemanager.net.rpyBean.ChlSourceDefault>? = ArrayList()
)
