/*
 * Builds the Flutter reply for a single album item lookup: errorcode 200 plus a data entry when
 * the item exists, otherwise errorcode -1 and no data key.
 */
package com.zalvolio.wys_album

import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.superlive2.sartuptask.StartupUtils
import java.util.LinkedHashMap

/// 获取指定的单个图片或视频信息
class GetAlbumItemInfoCallback(private val callback: (Result<Map<String, Any>>) -> Unit, private val plugin: WysAlbumPlugin): Function1<AlbumItem?, Unit> {
    /**
     * Callback invoked when the album item lookup has completed.
     */
    override fun invoke(albumItem: AlbumItem?) {
        val errorcode = if (albumItem != null) 200 else -1
        // LinkedHashMap keeps errorcode ahead of data in insertion order.
        val result = LinkedHashMap<String, Any>()
        result["errorcode"] = errorcode
        if (albumItem != null) {
            // 获取的文件存在
            result["data"] = plugin.itemToMap(albumItem)
        }
        StartupUtils.resumeWithMap(result, callback)
    }
}
