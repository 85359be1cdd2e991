package callback

typealias AddDeviceIpCallback = (Int, Any?, Any?) -> Unit
