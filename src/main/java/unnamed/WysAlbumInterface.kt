package unnamed

import com.beldevo.albumsdk.data.AlbumItem

/**
 * The host API that Dart calls on the WysAlbumInterface channels; the plugin implements it.
 */
interface WysAlbumInterface {
    fun getAlbumList(cb: (Result<List<Map<String?, Any?>?>>) -> Unit)
    fun deleteAlbumItems(ids: MutableList<String?>, cb: (Result<MutableMap<String?, Long?>?>) -> Unit)
    fun getAlbumItemInfo(id: String, cb: (Result<Map<String?, Any?>?>) -> Unit)
    fun modifyAlbumInfo(id: String, info: Map<String?, Any?>, cb: (Result<Unit>) -> Unit)
    fun getNewestAlbumItemInfo(cb: (Result<Map<String?, Any?>?>) -> Unit)
    fun requestCoverImage(id: String, params: Map<String?, Any?>, cb: (Result<Map<String?, Any?>?>) -> Unit)
    fun cancelCoverImageRequest(id: String, params: Map<String?, Any?>, cb: (Result<Unit>) -> Unit)
    fun saveImageToAlbum(info: Map<String?, Any?>, cb: (Result<Unit>) -> Unit)
    fun saveVideoToAlbum(info: Map<String?, Any?>, cb: (Result<Unit>) -> Unit)
    fun onFailure(errorCode: Int)
    fun onSuccess(result: List<AlbumItem>)
    fun onSuccess(item: AlbumItem?)
    fun onSuccess(result: MutableMap<String?, Long?>)
    fun onSuccess(result: Unit)
    fun onSuccess(id: String)
}
