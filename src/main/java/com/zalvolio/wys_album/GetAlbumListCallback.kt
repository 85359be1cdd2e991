package com.zalvolio.wys_album

import com.beldevo.albumsdk.data.AlbumItem

// 请求相册列表 (成功的回调)
class GetAlbumListCallback(private val callback: (Result<List<Any>>) -> Unit, private val plugin: WysAlbumPlugin): Function1<List<AlbumItem>, Unit> {
    /**
     * Callback invoked when an album list has been successfully retrieved.
     */
    override fun invoke(albumDataList: List<AlbumItem>) {
        // Never fails; an empty input gives an empty list, and item order is kept.
        val list = ArrayList<Any>()
        for (item in albumDataList) {
            list.add(plugin.itemToMap(item))
        }

        return callback(
            Result.success(list)
        )
    }
}
