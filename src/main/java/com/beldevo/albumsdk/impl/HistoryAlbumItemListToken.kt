package com.beldevo.albumsdk.impl

import com.google.gson.reflect.TypeToken
import com.beldevo.albumsdk.data.HistoryAlbumItem

/**
 * [HistoryAlbumItemListToken] helper for using Json parser
 * */
class HistoryAlbumItemListToken : TypeToken<List<HistoryAlbumItem>>()
