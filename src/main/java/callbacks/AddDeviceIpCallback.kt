package callbacks

/**
 * A callback that takes three values, most often an error code and two pieces of data.
 */
fun interface AddDeviceIpCallback : (Any?, Any?, Any?) -> Any?
