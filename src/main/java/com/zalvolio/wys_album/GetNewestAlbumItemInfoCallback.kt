/*
 * Builds the Flutter reply for the newest item lookup: a found item gives errorcode 200 with its
 * itemToMap data, a null item gives -1 alone.
 */
package com.zalvolio.wys_album

import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.superlive2.sartuptask.StartupUtils
import java.util.LinkedHashMap

// 获取指定的回放中的最新视频
class GetNewestAlbumItemInfoCallback(private val callback: (Result<Map<String, Any>>) -> Unit, private val plugin: WysAlbumPlugin): Function1<AlbumItem?, Unit> {
    /**
     * Callback invoked when the newest album item lookup has completed.
     */
    override fun invoke(item: AlbumItem?) {
        val errorcode = if (item != null) 200 else -1
        val result = LinkedHashMap<String, Any>()
        result["errorcode"] = errorcode
        if (item != null) {
            // 获取的文件存在
            result["data"] = plugin.itemToMap(item)
        }
        // The map is handed to StartupUtils.resumeWithMap to complete the pending callback.
        StartupUtils.resumeWithMap(result, callback)
    }
}
