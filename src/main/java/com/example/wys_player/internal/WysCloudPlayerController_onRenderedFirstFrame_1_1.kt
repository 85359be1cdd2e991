/*
 * Completion callback for first-frame handling. The Result, including any failure, is discarded.
 */
package com.example.wys_player.internal

import kotlin.Result
import kotlin.jvm.internal.Lambda

internal object WysCloudPlayerController_onRenderedFirstFrame_1_1 : Lambda<Unit>(1), (Result<*>) -> Unit {
    override fun invoke(p1: Result<*>) {
        // The result is ignored.
    }
}
