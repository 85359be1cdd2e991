package com.zalvolio.wys_device_access

import connect.ConnectEventListener

/**
 * The connection listener that the plugin sets on the device access manager; the listener type
 * declares no event yet.
 */
class DeviceConnectListener(val plugin: WysDeviceAccessPlugin) : ConnectEventListener
