package callbacks

/**
 * A callback that takes two values, most often an error code and the data that came with it.
 */
fun interface ResultCallback2 : (Any?, Any?) -> Any
