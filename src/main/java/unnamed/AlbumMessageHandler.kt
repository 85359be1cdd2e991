/*
 * Routes messages from one Flutter basic message channel to an album operation. The operation is
 * chosen by the methodIndex the handler was built with, not by anything in the message. Each
 * branch casts the message to a positional argument list and calls the matching WysAlbumPlugin
 * method or CoverImageRequester. It passes a reply wrapper built around the channel reply, so the
 * result is sent back when the operation completes. One handler instance serves one channel, so
 * its index must match the argument layout the Dart side sends on that channel.
 */
package unnamed

import com.zalvolio.wys_album.WysAlbumPlugin
import com.zalvolio.wys_album.cover.CoverImageRequester
import com.zalvolio.wys_album.cover.data.CoverType
import io.flutter.plugin.common.BasicMessageChannel

class AlbumMessageHandler(val albumApi: WysAlbumPlugin, val methodIndex: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (methodIndex) {
            0 -> {
                albumApi.getAlbumList(WysAlbumInterfaceSetUp111Reply(reply)::invoke)
            }
            1 -> {
                 // Arguments are positional. A message that is not a list, or whose first element
                 // is not a list of strings, throws ClassCastException here before any delete is
                 // attempted.
                 val args = message as List<Any?>
                val albumResourceIdArgArg = args[0] as List<String>
                albumApi.deleteAlbumItems(albumResourceIdArgArg, WysAlbumInterfaceSetUp211Reply(reply)::invoke)
            }
            2 -> {
                 val args = message as List<Any?>
                val fileNameArg = args[0] as String
                albumApi.getAlbumItemInfo(fileNameArg, WysAlbumInterfaceSetUp311Reply(reply)::invoke)
            }
            3 -> {
                 val args = message as List<Any?>
                val resourceIdArg = args[0] as String
                val nickNameArg = args[1] as Map<Any, Any?>
                albumApi.modifyAlbumInfo(resourceIdArg, nickNameArg, WysAlbumInterfaceSetUp411Reply(reply)::invoke)
            }
            4 -> {
                albumApi.getNewestAlbumItemInfo(WysAlbumInterfaceSetUp511Reply(reply)::invoke)
            }
            5 -> {
                 val args = message as List<Any?>
                val coverTypeStringArg = args[0] as String
                val coverIDArg = args[1] as String
                val resourceInfoArg = args[2] as Map<Any, Any?>
                val imageRectArg = args[3] as Map<Any, Any?>?
                val callback = WysAlbumInterfaceSetUp611Reply(reply)
                // The cover type string picks the handler that serves the image: cloud archive
                // uses albumHandler, cloud storage uses deviceHandler and video thumbnail uses
                // mediaHandler, and all three share the same callback.
                if (coverTypeStringArg == CoverType.CLOUD_ARCHIVE.value) {
                    CoverImageRequester.requestCoverImage(albumApi.albumHandler,coverIDArg,resourceInfoArg,callback)
                } else if (coverTypeStringArg ==CoverType.CLOUD_STORAGE.value)
                {
                    CoverImageRequester.requestCoverImage(albumApi.deviceHandler,coverIDArg,resourceInfoArg,callback)
                }
                else if (coverTypeStringArg== CoverType.VIDEO_THUMBNAIL.value)
                {
                    CoverImageRequester.requestCoverImage(albumApi.mediaHandler,coverIDArg,resourceInfoArg,callback)
                }
                else {
                    // Any other cover type answers at once through the same callback with error
                    // code "-1" rather than throwing.
                    val error = Result.failure<Any?>(WysAlbumPluginError("-1", "can not support", null))
                    callback(error)
                }
            }
            6 -> {
                 val args = message as List<Any?>
                val mediaDataArg = args[0] as Map<Any, Any?>
                albumApi.saveImageToAlbum(mediaDataArg, WysAlbumInterfaceSetUp811Reply(reply)::invoke)
            }
            else -> {
                 val args = message as List<Any?>
                val mediaDataArg = args[0] as Map<Any, Any?>
                albumApi.saveVideoToAlbum(mediaDataArg, WysAlbumInterfaceSetUp911Reply(reply)::invoke)
            }
        }
    }

}
