package com.zalvolio.wys_album

import unnamed.TextUtils2

/**
 * Passes the modification outcome through unchanged to the Boolean callback.
 */
class ModifyAlbumInfoCallback(private val callback: (Result<Boolean>) -> Unit): Function1<Boolean, Unit> {
    /**
     * This method is triggered when the modification of the album info is completed.
     */
    override fun invoke(success: Boolean) {
        TextUtils2.resumeWithBoolean(success, callback)
    }
}
