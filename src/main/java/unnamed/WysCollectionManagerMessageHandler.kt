/*
 * Turns messages from Flutter basic message channels into typed arguments for the
 * collection-manager plugin, and wraps each channel reply so the plugin's result goes back to
 * Dart. Arguments arrive as a positional list whose order must match each call's parameters; a
 * wrong type makes the cast throw.
 */
package unnamed

import callbacks.ResultCallback
import com.zalvolio.wys_collection_manager.WysCollectionManagerPlugin
import io.flutter.plugin.common.BasicMessageChannel

// One handler class serves every channel; handlerId selects which API call a message is routed to.
class WysCollectionManagerMessageHandler(val pluginApi: WysCollectionManagerPlugin, val handlerId: Int) : BasicMessageChannel.MessageHandler<Any?> {
  override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Ids 0 through 7 map to fixed calls, and any other id falls through to resortCollection.
        when (handlerId) {
          // The Boolean is the message's first element but is passed after the callback.
          0 -> pluginApi.fetchCollectionList(answer(fetchCollectionListReply(reply)), (message as List<Any?>)[0] as Boolean)
          1 -> pluginApi.refreshCollectionDetail((message as List<Any?>)[0] as String, answer(refreshCollectionDetailReply(reply)))
          // No argument is read here, so this payload may be empty or null.
          2 -> pluginApi.getCollectionCount(answer(collectionCountReply(reply)))
          3 -> pluginApi.createCollection((message as List<Any?>)[0] as MutableMap<String, Any>, answer(createCollectionReply(reply)))
          4 -> {
            val args = message as List<Any?>
            pluginApi.addChannelList(args[0] as String, args[1] as List<Map<String?, Any?>>, answer(addChannelListReply(reply)))
          }
          5 -> {
            val args = message as List<Any?>
            // Expects three elements: two strings, then a list of maps.
            pluginApi.modifyCollection(args[0] as String, args[1] as String, args[2] as List<Map<String?, Any?>>, answer(modifyCollectionReply(reply)))
          }
          6 -> {
            val args = message as List<Any?>
            pluginApi.modifyCollectionName(args[0] as String, args[1] as String, answer(modifyCollectionNameReply(reply)))
          }
          7 -> pluginApi.deleteCollection((message as List<Any?>)[0] as List<String>, answer(deleteCollectionReply(reply)))
          else -> pluginApi.resortCollection((message as List<Any?>)[0] as List<String>, answer(resortCollectionReply(reply)))
        }
  }

  /** The plugin answers with a Result; the channel's reply function takes it. */
  private fun <T> answer(reply: (Result<T>) -> Unit) = ResultCallback { reply(it as Result<T>) }
}
