/*
 * Whether the talk control is PRESSED or in its NORMAL state.
 */
package com.sdk.mediacore.bean

enum class PlayerTalkPressStatus {
    PRESSED,
    NORMAL
}
