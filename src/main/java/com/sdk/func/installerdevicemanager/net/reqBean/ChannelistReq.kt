/*
 * Request payload holding a nullable snList, which is null by default, with data-class copy and
 * equality.
 */
package com.sdk.func.installerdevicemanager.net.reqBean

data class ChannelistReq(var snList: List<String>? = null)
