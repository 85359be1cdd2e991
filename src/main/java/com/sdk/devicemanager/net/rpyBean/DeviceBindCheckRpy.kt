/*
 * Reply to a bind check; bound is nullable, defaulting false.
 */
package com.sdk.devicemanager.net.rpyBean

class DeviceBindCheckRpy{
    var bound: Boolean? = false
}
