/*
 * Pairs an optional history message callback with a parameter map, which defaults to an empty map.
 */
package app.history

data class HistoryMsgCallbackWrapper(
    val callback: HistoryMsgCallback?,
    val params: Map<Any, Any> = hashMapOf<Any, Any>()
)
