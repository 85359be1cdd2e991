/*
 * Pairs an integer value with its allowed range, which defaults to 0..10001 inclusive.
 */
package com.sdk.deviceaccess.cmd.pridemex.osd.bean


data class CoordinateWithRange(
    var value: Int,
    var range: IntProgression = IntProgression.fromClosedRange(0, 10001, 1)
)
