/*
 * Declares the album host API and binds it to message channels. Every method reports through its
 * cb instead of returning, so a result may arrive after the call returns. setUp builds one channel
 * per method name under the wys_album WysAlbumInterface prefix, all using the codec from
 * AlbumInterfaceCodec, and each handler holds the plugin.
 */
package unnamed

import com.zalvolio.wys_album.WysAlbumPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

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

    /**
     * setUp has no null branch, so calling it again only installs fresh handlers and never
     * detaches them.
     */
    companion object {
        /** Answers each host channel through AlbumMessageHandler, by the method's index there; cancelCoverImageRequest through WysChannelHandler 24. */
        fun setUp(messenger: BinaryMessenger, api: WysAlbumPlugin) {
            // The index passed to AlbumMessageHandler is the name's position in this list, so
            // getAlbumList is 0 and saveVideoToAlbum is 7. Reordering or inserting a name shifts
            // every later method onto a different handler branch.
            listOf("getAlbumList", "deleteAlbumItems", "getAlbumItemInfo", "modifyAlbumInfo", "getNewestAlbumItemInfo",
                "requestCoverImage", "saveImageToAlbum", "saveVideoToAlbum").forEachIndexed { index, method ->
                BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_album.WysAlbumInterface.$method",
                    AlbumInterfaceCodec.getCodec() as MessageCodec<Any?>).setMessageHandler(AlbumMessageHandler(api, index))
            }
            BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.wys_album.WysAlbumInterface.cancelCoverImageRequest",
                AlbumInterfaceCodec.getCodec() as MessageCodec<Any?>).setMessageHandler(WysChannelHandler(api, 24))
        }
    }
}
