/*
 * Wraps a list of share IDs as a DeviceFilter.
 */
package com.sdk.func.installerdevicemanager.impl.devices

import com.sdk.func.installerdevicemanager.intf.DeviceFilter

class ShareParams(val shareIDs: List<String>) : DeviceFilter
