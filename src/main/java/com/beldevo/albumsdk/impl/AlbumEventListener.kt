package com.beldevo.albumsdk.impl

import com.beldevo.albumsdk.data.AlbumItem

/**
 * What the album SDK tells its listener (the album plugin's event dispatcher): an item stored or
 * items deleted, with 200 for success and -1 for failure.
 */
interface AlbumEventListener {
    fun onAdd(errorcode: Int, albumItem: AlbumItem)

    fun onDelete(errorcode: Int, deletedIds: ArrayList<String>)
}
