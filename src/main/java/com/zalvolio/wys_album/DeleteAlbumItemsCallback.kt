package com.zalvolio.wys_album

import com.beldevo.superlive2.sartuptask.StartupUtils

/**
 * Callback invoked when album items have been deleted.
 */
class DeleteAlbumItemsCallback(private val callback: (Result<Long>) -> Unit): Function1<Boolean, Unit> {
    /**
     * Completes the result of a deletion request with a success or failure.
     */
    override fun invoke(succeeded: Boolean) {
        // Reports 200 on success and -1 on failure, the same codes the other album callbacks use.
        StartupUtils.resumeWithMap(if (succeeded) 200L else -1L, callback)
    }
}
