/*
 * Wraps the nullable enable flag that is passed to the wakelock toggle call.
 */
package unnamed

data class ToggleMessage(val enable: Boolean?)
