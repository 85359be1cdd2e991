/*
 * default starts as a new Default, custom as an empty list; both are nullable.
 */
package com.sdk.devicemanager.net.rpyBean

data class ChlEventList(
    var default:com.sdk.devicemanager.net.rpyBean.Default? = com.sdk.devicemanager.net.rpyBean.Default(),
    var custom:MutableList<com.sdk.devicemanager.net.rpyBean.Custom>? = ArrayList()
)
