package zf

typealias DeviceManagerHolder = devicemanager.DeviceManagerHolder
