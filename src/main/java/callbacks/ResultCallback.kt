package callbacks

/**
 * A callback that takes one value (a result, an error code, or a Kotlin Result for a Pigeon reply).
 */
fun interface ResultCallback : (Any?) -> Any

/**
 * Answers with [value] as a successful Result; two values (a result and its code or message) go
 * as one two-element list.
 */
fun ResultCallback.success(value: Any?): Any = invoke(Result.success(value))

fun ResultCallback.success(value: Any?, detail: Any?): Any = invoke(Result.success(listOf(value, detail)))
