package callbacks

/**
 * A callback that takes one value (a result, an error code, or a Kotlin Result for a Pigeon reply).
 */
fun interface ResultCallback : (Any?) -> Any
