/*
 * Holds request bodies carrying either one device id or a nullable list of ids.
 */
package com.sdk.devicemanager.net.reqBean

class AcceptShareReq
{
    data class Device(var id:String="")
    data class Devices(var ids:List<String>?=null)
}
