package yf

typealias DeviceManagerHolder = devicemanager.DeviceManagerHolder
