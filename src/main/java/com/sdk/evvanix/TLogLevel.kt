/*
 * Log levels, each with a numeric priority, from A at 7 down to V at 2.
 */
package com.sdk.evvanix

enum class TLogLevel(val priority: Int, val levelName: String) {
    A(7, "A"),
    E(6, "E"),
    W(5, "W"),
    I(4, "I"),
    D(3, "D"),
    V(2, "V")
}
