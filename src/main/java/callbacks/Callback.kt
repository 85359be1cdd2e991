package callbacks

/**
 * A callback that takes no value: the zero-argument function the files pass around (codec
 * suppliers, "no data" and "loading" hooks).
 */
fun interface Callback : () -> Any
