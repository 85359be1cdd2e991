/*
 * Routes calls arriving on a Flutter BasicMessageChannel to the matching method of a
 * WysDeviceAccessPlugin. Each instance is bound to one methodId when it is built, and every
 * incoming message is decoded as a positional argument list whose first element is a String. That
 * list is cast into typed values and passed to the plugin. The reply is passed along wrapped in a
 * ReplyResultCallback, so the handler never answers the channel itself and the plugin method
 * decides when to respond.
 */
package unnamed

import com.zalvolio.wys_device_access.WysDeviceAccessPlugin
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Holds no mutable state; every message decodes afresh from api and methodId.
 */
class WysDeviceAccessMessageHandler(
  val api: WysDeviceAccessPlugin,
  val methodId: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

  /**
   * Any cast failure, such as a non-list message, a missing index or a wrong element type, throws
   * out of onMessage before the plugin is called.
   */
  override fun onMessage(
    message: Any?,
    reply: BasicMessageChannel.Reply<Any?>
  ) {
    // Each handler instance serves one channel method, chosen by methodId.
    // Integer arguments may arrive as Int or Long and are widened to Long.
    when (methodId) {
      27 -> {
        // Generic casts like this are unchecked, so a list holding the wrong element types is only
        // caught later, when an element is read.
        val args = message as List<Any?>
        val arg0 = args[0] as String
        val arg1 = args[1] as MutableList<Number>
        // A value that fits in 32 bits, such as 5, arrives as Int and becomes 5L, while a larger
        // value already arrives as Long; a null or a Double here throws ClassCastException.
        val arg2 = args[2].let { if (it is Int) it.toLong() else it as Long }
        val arg3 = args[3].let { if (it is Int) it.toLong() else it as Long }
        val arg4 = args[4].let { if (it is Int) it.toLong() else it as Long }
        val arg5 = args[5].let { if (it is Int) it.toLong() else it as Long }
        val arg6 = args[6].let { if (it is Int) it.toLong() else it as Long }
        val arg7 = args[7] as MutableList<String>


        // Arguments are passed out of list order: the String list at index 7 goes second and the
        // Number list at index 1 goes last.
        api.searchByImage(arg0, arg7, arg2, arg3, arg4, arg5, arg6, arg1, ReplyResultCallback(reply))
        
      }
      28 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        val arg1 = args[1] as List<Long>
        val arg2 = args[2].let { if (it is Int) it.toLong() else it as Long }
        val arg3 = args[3].let { if (it is Int) it.toLong() else it as Long }
        val arg4 = args[4].let { if (it is Int) it.toLong() else it as Long }
        val arg5 = args[5].let { if (it is Int) it.toLong() else it as Long }
        val arg6 = args[6].let { if (it is Int) it.toLong() else it as Long }
        // Unlike case 27, index 7 here is a single String rather than a list.
        val arg7 = args[7] as String

        // Arguments keep their list order, unlike searchByImage above.
        api.searchByText(arg0, arg1, arg2, arg3, arg4, arg5, arg6,arg7,ReplyResultCallback(reply))
        
      }

      24 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // The Long argument is widened inline rather than bound to a name first.
        api.requestPersonalFaceImage(arg0, args[1].let { if (it is Int) it.toLong() else it as Long }, ReplyResultCallback(reply))
      }

      25 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.requestPersonalInfo(arg0, args[1].let { if (it is Int) it.toLong() else it as Long }, ReplyResultCallback(reply))
      }

      19 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.requestTargetData(arg0, args[1] as String, ReplyResultCallback(reply))
      }

      21 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // Index 2 is a String between Long values, so the list order must be kept exactly.
        api.requestSmartTargetSnapOriginImage(arg0, args[1].let { if (it is Int) it.toLong() else it as Long }, args[2] as String, args[3].let { if (it is Int) it.toLong() else it as Long },args[4].let { if (it is Int) it.toLong() else it as Long }, ReplyResultCallback(reply))
      }

      // Takes the same five arguments, in the same order, as case 21.
      23 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.requestSmartTargetSnapTargetImage(arg0, args[1].let { if (it is Int) it.toLong() else it as Long }, args[2] as String, args[3].let { if (it is Int) it.toLong() else it as Long },args[4].let { if (it is Int) it.toLong() else it as Long }, ReplyResultCallback(reply))
      }

      20 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // The map at index 3 is cast without checking its entries, so a null value inside it
        // passes this cast.
        api.searchTargetIndexByEventList(arg0, args[1] as String, args[2] as String, args[3] as MutableMap<String, Any>, ReplyResultCallback(reply))
      }

      18 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // Same map handling as case 20, with one fewer String before it.
        api.searchTargetIndexForPic(arg0, args[1] as String, args[2] as MutableMap<String, Any>, ReplyResultCallback(reply))
      }

      17 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.searchRecEvents(arg0, args[1] as List<Long>, args[2].let { if (it is Int) it.toLong() else it as Long },args[3].let { if (it is Int) it.toLong() else it as Long },args[4].let { if (it is Int) it.toLong() else it as Long },args[5].let { if (it is Int) it.toLong() else it as Long },args[6].let { if (it is Int) it.toLong() else it as Long }, ReplyResultCallback(reply))
      }

      16 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // Cases 12, 13, 15 and 16 differ only in the plugin method they call; each takes the id
        // plus one map.
        api.searchTargetIndexForNonMotorizedVehicle(arg0, args[1] as MutableMap<String, Any>, ReplyResultCallback(reply))
      }

      15 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.searchTargetIndexForPlate(arg0, args[1] as MutableMap<String, Any>, ReplyResultCallback(reply))
      }

      13 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.searchTargetIndexForVehicle(arg0, args[1] as MutableMap<String, Any>, ReplyResultCallback(reply))
      }

      12 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.searchTargetIndexForHuman(arg0, args[1] as MutableMap<String, Any>, ReplyResultCallback(reply))
      }

      9 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // Index 2 is a list of Long; its entries are not widened like the scalar values, so Int
        // entries would stay Int at runtime.
        api.requestHumanFace(arg0, args[1].let { if (it is Int) it.toLong() else it as Long }, args[2] as List<Long>, ReplyResultCallback(reply))
      }

      10 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.requestHumanBody(arg0, args[1].let { if (it is Int) it.toLong() else it as Long }, args[2] as List<Long>, ReplyResultCallback(reply))
      }

      8 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.querySearchOptions(arg0, args[1] as String, ReplyResultCallback(reply))
      }

      7 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // Takes four Strings in total, counting the first.
        api.deviceRequestUpgrade(arg0, args[1] as String, args[2] as String, args[3] as String, ReplyResultCallback(reply))
      }

      6 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // Only the leading String is read; any extra list elements are ignored.
        api.deviceCanUpgrade(arg0, ReplyResultCallback(reply))
      }

      5 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.closeWiper(arg0, args[1].let { if (it is Int) it.toLong() else it as Long }, ReplyResultCallback(reply))
      }

      4 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.openWiper(arg0, args[1].let { if (it is Int) it.toLong() else it as Long }, ReplyResultCallback(reply))
      }

      3 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // Expects exactly three Strings; a shorter list throws IndexOutOfBoundsException.
        api.modifyManualAlarmName(arg0, args[1] as String, args[2] as String, ReplyResultCallback(reply))
      }

      2 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // Cases 2, 14 and 26 each pass only the leading String and differ only in the plugin
        // method called.
        api.doorBellRinging(arg0, ReplyResultCallback(reply))
      }

      22 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.getAuthCode(arg0, args[1].let { if (it is Int) it.toLong() else it as Long }, ReplyResultCallback(reply))
      }

      14 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.doorBellConnect(arg0, ReplyResultCallback(reply))
      }

      0 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // Elements of this list may be null, unlike the other String lists cast in this handler.
        api.doorBellOpenDoor(arg0, args[1] as MutableList<String?>, ReplyResultCallback(reply))
      }

      11 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.getPTZCruiseList(arg0, args[1].let { if (it is Int) it.toLong() else it as Long }, ReplyResultCallback(reply))
      }

      1 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // Index 2 must be a real Boolean; an integer 0 or 1 fails the cast.
        api.closeManualAlarm(arg0, args[1] as String, args[2] as Boolean, args[3].let { if (it is Int) it.toLong() else it as Long }, ReplyResultCallback(reply))
      }

      26 -> {
        val args = message as List<Any?>
        val arg0 = args[0] as String
        api.doorBellReject(arg0, ReplyResultCallback(reply))
      }

      else -> {
        // Every key from 0 to 28 has its own case above, so this branch runs for any other value,
        // for example 29 or -1.
        val args = message as List<Any?>
        val arg0 = args[0] as String
        // Expects two Strings, the same shape as case 19.
        api.detectImageTarget(arg0, args[1] as String, ReplyResultCallback(reply))
      }
    }
  }
}
