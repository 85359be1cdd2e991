/*
 * Sends event notifications to the Dart side, one method per channel. Every method builds a
 * channel name from a fixed base plus the optional suffix and opens a new BasicMessageChannel on
 * the stored messenger with the shared codec. It sends its arguments as a list and passes the Dart
 * reply to PluginReplyHandler along with that name and the caller's callback. send returns at
 * once, and the callback is invoked later by the reply handler. The Dart side reads each list by
 * position, so its order must change on both sides together.
 */
package unnamed

import callbacks.ResultCallback
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class WysPlayerFlutterApi(val binaryMessenger: BinaryMessenger) {
    companion object {
        /**
         * Created lazily on first use and shared by all instances; the unchecked cast lets
         * BasicMessageChannel accept it as MessageCodec<Any>.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        val codec: MessageCodec<Any> by lazy { WysPlayerFlutterApiCodec() as MessageCodec<Any> }
    }

    /**
     * Empty here, so every channel name is just its base; a non-empty suffix would be appended
     * after a dot, for example the base plus ".1".
     */
    val messageChannelSuffix: String = ""

    /**
     * Payload is previewUNixTime then callingTimeUTC; the callback is not called here but passed
     * on to PluginReplyHandler.
     */
    fun onPlayClicked(previewUNixTime: Long, callingTimeUTC: Long, callback: (Result<Unit>) -> Unit) {
        // concatStrings joins the base and the suffix part; with the empty suffix the result
        // equals the base name.
        val ststBuilder = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onPlayClicked",
            if (messageChannelSuffix.isNotEmpty()) ".${messageChannelSuffix}" else ""
        )

        BasicMessageChannel(
            binaryMessenger,
            ststBuilder,
            codec
        ).send(
            listOf(
                previewUNixTime,
                callingTimeUTC,
            ),
            PluginReplyHandler(20, ststBuilder, callback)
        )
    }

    /**
     * Payload order is errorCode, callingTimeUTC, cutTextUTC, the same as the parameters.
     */
    fun onPlayError(errorCode: Long, callingTimeUTC: Long, cutTextUTC: Long, callback: (Result<Unit>) -> Unit) {
        val wrapperMsgId = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onPlayError",
            if (messageChannelSuffix.isNotEmpty()) ".${messageChannelSuffix}" else ""
        )

        BasicMessageChannel(
            binaryMessenger, wrapperMsgId,
            codec
        ).send(listOf(errorCode, callingTimeUTC, cutTextUTC), PluginReplyHandler(20, wrapperMsgId, callback))

    }

    /**
     * Three Longs go in parameter order, vnNoString first.
     */
    fun onPlayStatusChanged(vnNoString: Long, appIdString: Long, callingTimeUTC: Long, callback: (Result<Unit>) -> Unit) {
        val requestMark = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onPlayStatusChanged",
            if (messageChannelSuffix.isNotEmpty()) ".${messageChannelSuffix}" else ""
        )

        BasicMessageChannel(
            binaryMessenger,
            requestMark,
            codec
        ).send(
            listOf(
                vnNoString,
                appIdString,
                callingTimeUTC,
            ),
            PluginReplyHandler(20, requestMark, callback)
        )
    }

    /**
     * Same three-Long shape as onPlayError, on its own channel name.
     */
    fun onPlaybackDidPlay(errorCode: Long, packableToMessageQueue: Long, cutTextUTC: Long, callback: (Result<Unit>) -> Unit) {
        val requestMark = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onPlaybackDidPlay",
            if (messageChannelSuffix.isNotEmpty()) ".${messageChannelSuffix}" else ""
        )

        BasicMessageChannel(
            binaryMessenger,
            requestMark,
            codec
        ).send(
            listOf(
                errorCode,
                packableToMessageQueue,
                cutTextUTC,
            ),
            PluginReplyHandler(20, requestMark, callback)
        )
    }

    /**
     * isAutoRefresh travels as a Boolean in the third position, after two Longs.
     */
    fun onRefreshClicked(errorCode: Long, callingTimeUTC: Long, isAutoRefresh: Boolean, callback: (Result<Unit>) -> Unit) {
        val wrapperMsgId = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onRefreshClicked",
            if (messageChannelSuffix.isNotEmpty()) ".${messageChannelSuffix}" else ""
        )

        BasicMessageChannel(
            binaryMessenger,
            wrapperMsgId,
            codec
        ).send(
            listOf(
                errorCode,
                callingTimeUTC,
                isAutoRefresh,
            ),
            PluginReplyHandler(20, wrapperMsgId, callback)
        )
    }

    /**
     * Seven values go in parameter order; recordSize is the only nullable one and may be sent as
     * null.
     */
    fun onRenderedFirstFrame(callingTimeUTC: Long, cutTextUTC: Long, recordSize: String?, param: Long, paramInfo: Long, errorCode: Long, errorMessage: Long, callback: (Result<Unit>) -> Unit) {
        val str = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onRenderedFirstFrame",
            if (messageChannelSuffix.isNotEmpty()) ".${messageChannelSuffix}" else ""
        )

        BasicMessageChannel(
            binaryMessenger,
            str,
            codec
        ).send(
            listOf(
                callingTimeUTC,
                cutTextUTC,
                recordSize,
                param,
                paramInfo,
                errorCode,
                errorMessage,
            ),
            PluginReplyHandler(20, str, callback)
        )
    }

    fun onStartRecorder(callingTimeUTC: Long, cutTextUTC: Long, textMessageCount: Long, recordSize: String?, callback: (Result<Unit>) -> Unit) {
        val wrapperMsgId = TextUtils2.concatStrings("dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onStartRecorder", if (messageChannelSuffix.isNotEmpty()) ".${messageChannelSuffix}" else "")

        // The list order differs from the parameters: recordSize goes third and textMessageCount
        // fourth.
        BasicMessageChannel(
            binaryMessenger,
            wrapperMsgId,
            codec
        ).send(listOf(callingTimeUTC, cutTextUTC, recordSize, textMessageCount), PluginReplyHandler(20, wrapperMsgId, callback))
    }

    /**
     * Sends five values in parameter order, ending with the optional RecordFile; onStopRecorder
     * sends the same shape on its own channel.
     */
    fun onStopPartRecorder(
        errorCode: Long,
        srcDevChannel: Long,
        devIdArg: String,
        callingTimeUTC: Long,
        boVal: RecordFile?,
        callback: (Result<Unit>) -> Unit
    ) {
        val msgIdS1 = TextUtils2.concatStrings("dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onStopPartRecorder", if (messageChannelSuffix.isNotEmpty()) ".${messageChannelSuffix}" else "")

        BasicMessageChannel(
            binaryMessenger,
            msgIdS1,
            codec
        ).send(
            listOf(
                errorCode,
                srcDevChannel,
                devIdArg,
                callingTimeUTC,
                boVal
            ),
            PluginReplyHandler(20, msgIdS1, callback)
        )
    }

    /**
     * Same payload as onStopPartRecorder; only the channel name tells the Dart side which event
     * this is.
     */
    fun onStopRecorder(
        errorCode: Long,
        srcDevChannel: Long,
        devIdArg: String,
        callingTimeUTC: Long,
        boVal: RecordFile?,
        callback: (Result<Unit>) -> Unit
    ) {
        val msgId = TextUtils2.concatStrings("dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onStopRecorder", if (messageChannelSuffix.isNotEmpty()) ".${messageChannelSuffix}" else "")

        BasicMessageChannel(binaryMessenger, msgId, codec).send(
            listOf(
                errorCode,
                srcDevChannel,
                devIdArg,
                callingTimeUTC,
                boVal,
            ),
            PluginReplyHandler(20, msgId, callback)
        )
    }

    /**
     * Three Longs in parameter order, recordSize first.
     */
    fun onVideoViewExchanged(recordSize: Long, errorCode: Long, callingTimeUTC: Long, callback: (Result<Unit>) -> Unit) {
        val str = TextUtils2.concatStrings("dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onVideoViewExchanged", if (messageChannelSuffix.isNotEmpty()) ".${messageChannelSuffix}" else "")

        BasicMessageChannel(
            binaryMessenger,
            str,
            codec
        ).send(listOf(recordSize, errorCode, callingTimeUTC), PluginReplyHandler(20, str, callback))
    }

    /**
     * Two-element payload: errorCode, then cutTextUTC.
     */
    fun onVideoViewSelected(errorCode: Long, cutTextUTC: Long, callback: (Result<Unit>) -> Unit) {
        val opMsg = TextUtils2.concatStrings("dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onVideoViewSelected", if (messageChannelSuffix.isNotEmpty()) ".${messageChannelSuffix}" else "")

        BasicMessageChannel(
            binaryMessenger,
            opMsg,
            codec
        ).send(
            listOf(
                errorCode,
                cutTextUTC,
            ),
            PluginReplyHandler(20, opMsg, callback)
        )
    }
}
