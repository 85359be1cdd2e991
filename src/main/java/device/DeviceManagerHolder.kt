package device

typealias DeviceManagerHolder = devicemanager.DeviceManagerHolder
