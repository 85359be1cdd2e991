package unnamed


/**
 * The host API that Dart calls on the WysAlbumInterface channels; the plugin implements it.
 */
interface WysAlbumInterface {
    fun getAlbumList(cb: (Result<List<Any>>) -> Unit)
    fun deleteAlbumItems(ids: List<String>, cb: (Result<Long>) -> Unit)
    fun getAlbumItemInfo(id: String, cb: (Result<Map<String, Any>>) -> Unit)
    fun modifyAlbumInfo(id: String, info: Map<Any, Any?>, cb: (Result<Boolean>) -> Unit)
    fun getNewestAlbumItemInfo(cb: (Result<Map<String, Any>>) -> Unit)
    fun requestCoverImage(id: String, params: Map<String?, Any?>, cb: (Result<Map<String?, Any?>?>) -> Unit)
    fun cancelCoverImageRequest(id: String, params: Map<String?, Any?>, cb: (Result<Unit>) -> Unit)
    fun saveImageToAlbum(info: Map<Any, Any?>, cb: (Result<Boolean>) -> Unit)
    fun saveVideoToAlbum(info: Map<Any, Any?>, cb: (Result<Boolean>) -> Unit)

}
