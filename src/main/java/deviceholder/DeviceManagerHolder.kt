package deviceholder

typealias DeviceManagerHolder = devicemanager.DeviceManagerHolder
