/*
 * Completion callback for the task-error refresh. Its Boolean result is dropped.
 */
package com.example.wys_player.internal

import kotlin.jvm.internal.Lambda

internal object WysCloudPlayerController_onCloudTaskError_1_1 : Lambda<Unit>(1), (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        // The result is ignored.
    }
}
