/*
 * Talk state, with exactly two values: CLOSE and OPEN.
 */
package com.sdk.mediacore.bean

enum class PlayerTalkStatus {
    CLOSE,
    OPEN
}
