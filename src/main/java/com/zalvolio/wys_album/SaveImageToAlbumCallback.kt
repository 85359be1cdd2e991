package com.zalvolio.wys_album

import com.beldevo.albumsdk.data.AlbumItem
import unnamed.TextUtils2

// 保存图片到相册(成功的回调)
class SaveImageToAlbumCallback(private val callback: (Result<Boolean>) -> Unit): Function1<AlbumItem?, Unit> {
    /**
     * Callback invoked when an image is saved to the album.
     */
    override fun invoke(item: AlbumItem?) {
        // A null item is reported as false; any non-null item counts as success.
        if (item != null) {
            TextUtils2.resumeWithBoolean(true, callback)
        } else {
            TextUtils2.resumeWithBoolean(false, callback)
        }
    }
}
