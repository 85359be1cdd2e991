package observer

/**
 * Observer of device-wide events, implemented by the access manager.
 */
interface DeviceEventObserver
