package com.sdk.deviceaccessoperator.download.handler

object SaveStatusCallback : (Boolean) -> Unit {

    /**
     * Ignores the save result; passed to addOrUpdateAlbumData as its completion callback.
     */
    override fun invoke(ret: Boolean) {

    }

}
