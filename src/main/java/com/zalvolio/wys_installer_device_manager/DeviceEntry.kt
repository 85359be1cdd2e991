package com.zalvolio.wys_installer_device_manager

/** A device that Dart reaches by address (updateDeviceEntries): how the device access logs in to it. */
class DeviceEntry {
    var deviceId: String = ""
    var userName: String = ""
    var password: String = ""
    var ipAddress: String = ""
    var port: Int = 0
}
