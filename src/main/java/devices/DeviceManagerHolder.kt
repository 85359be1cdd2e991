package devices

typealias DeviceManagerHolder = devicemanager.DeviceManagerHolder
