/*
 * Recording state, with three values: STOP, PART and RECORDING.
 */
package com.sdk.mediacore.bean

enum class RecordStatus {
    STOP,
    PART,
    RECORDING
}
