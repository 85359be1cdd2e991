package holder

typealias DeviceManagerHolder = devicemanager.DeviceManagerHolder
