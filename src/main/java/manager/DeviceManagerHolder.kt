package manager

typealias DeviceManagerHolder = devicemanager.DeviceManagerHolder
