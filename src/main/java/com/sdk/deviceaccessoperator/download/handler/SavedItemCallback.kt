package com.sdk.deviceaccessoperator.download.handler

import com.beldevo.albumsdk.data.AlbumItem

object SavedItemCallback : (AlbumItem) -> Unit {

    /**
     * Ignores the saved item; passed to addCaptureImage as its completion callback.
     */
    override fun invoke(body: AlbumItem) {

    }

}
