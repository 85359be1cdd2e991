package com.zalvolio.wys_album

import com.beldevo.albumsdk.data.AlbumItem
import unnamed.TextUtils2

// 保存视频到相册(成功的回调)
class SaveVideoToAlbumCallback(private val callback: (Result<Boolean>) -> Unit): Function1<AlbumItem?, Unit> {
    /**
     * Callback invoked when a video file has been saved to an album.
     */
    override fun invoke(albumItem: AlbumItem?) {
        // 视频的信息存在
        if (albumItem != null) {
            // Only whether the item exists is reported; its contents are not passed to the caller.
            TextUtils2.resumeWithBoolean(true, callback)
        } else {
            TextUtils2.resumeWithBoolean(false, callback)
        }
    }
}
