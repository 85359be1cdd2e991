/*
 * Player audio state, with exactly two values: CLOSE and OPEN.
 */
package com.sdk.mediacore.bean

enum class PlayerAudioStatus {
    CLOSE,
    OPEN
}
