/*
 * Decodes Flutter BasicMessageChannel messages for a video player plugin and routes them to a
 * WysPlayerPlugin. Each handler instance serves one operation, chosen by the opcode fixed at
 * construction. Arguments arrive as a positional List and are unpacked into typed values before
 * the work is done. Most branches call the plugin inside a try block and reply once, either with
 * ResultWrapper.wrap of the result or with ChannelErrors.describePlayerError of the throwable.
 * Other branches defer the reply, handing a reply adapter to the plugin or to a main-looper task.
 * A few act directly on the plugin's playerSessions map, keyed by Long player id, and reply
 * success at once.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.example.wys_player.MainThreadTask
import com.example.wys_player.WysPlayerPlugin
import com.sdk.recorder.impl.AudioRecorderImpl
import io.flutter.plugin.common.BasicMessageChannel
import logging2.AppLogger
import cm.ResultWrapper

/**
 * The opcode picks the single branch of onMessage that every message sent to this instance runs.
 * Any value outside 0 to 28, including a negative one, falls to the else branch, which reports a
 * stream type.
 */
class PlayerMessageHandler(
    val controller: WysPlayerPlugin,
    val opcode: Int
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Whether a reply has already been sent when this returns depends on the branch. Synchronous
     * branches reply before returning. Opcodes 0 and 1 with a live session, and opcodes 4, 6, 7
     * and 8, reply only when their callback adapter is later invoked.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (opcode) {
            0 -> {
                val args = message as List<*>
                // Flutter's standard codec delivers integers that fit in 32 bits as Int and larger
                // ones as Long, so this folds both into Long. For example, Int 3 becomes 3L. Any
                // other value, null included, makes the cast throw. Because decoding sits outside
                // every try block, that exception leaves onMessage without a reply. The same idiom
                // is repeated for every integer argument below.
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                // Because of type erasure, this cast only checks that the value is a List; the
                // element types are not verified here.
                val idList = args[1] as List<Long>
                // Type-checked but not used
                val enable = args[2] as Boolean
                // In this branch the adapter is invoked only by the posted MainThreadTask, never
                // directly by onMessage.
                val callback = WysPlayerInterfaceSetUp20Reply(reply)
                val session = controller.playerSessions[playerId]
                if (session != null && session.controller != null) {
                    // The reply is sent only through callback, which goes to the task posted to
                    // the main looper. onMessage returns before the task runs. When the session or
                    // its controller is missing, nothing is posted and an empty success is replied.
                    Handler(Looper.getMainLooper()).post(MainThreadTask(1, idList, callback))
                } else {
                    reply.reply(ResultWrapper.wrap(null))
                }
            }
            1 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val idList = args[1] as List<Long>
                // Type-checked but not used
                val enable = args[2] as Boolean
                val callback = WysPlayerInterfaceSetUp21Reply(reply)
                val session = controller.playerSessions[playerId]
                if (session != null && session.controller != null) {
                    // Same flow as opcode 0, except that MainThreadTask receives 1 in place of 0
                    // and the reply adapter differs. A missing session or controller again yields
                    // an immediate empty success.
                    Handler(Looper.getMainLooper()).post(MainThreadTask(0, idList, callback))
                } else {
                    reply.reply(ResultWrapper.wrap(null))
                }
            }
            2 -> {
                var args = message as List<*>
                var playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                var index = args[1].let { if (it is Int) it.toLong() else it as Long }
                val enable = args[2] as Boolean
                val callback = WysPlayerInterfaceSetUp31Reply(reply)
                val session = controller.playerSessions[playerId]
                if (session != null) {
                    // toInt keeps only the low 32 bits of the Long. A small index such as 2L stays
                    // 2.
                    val playerIndex = index.toInt()
                    // handleCloseTalk on the session runs before closeChTalk on its controller,
                    // and both receive the same Int index.
                    session.handleCloseTalk(playerIndex, enable)
                    session.controller.closeChTalk(playerIndex)
                }
                // Success is replied whether or not a session was found. An exception from the two
                // calls above is not caught, so it escapes before this line and no reply is sent.
                callback(Result.success(Unit))
            }
            3 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val index = args[1].let { if (it is Int) it.toLong() else it as Long }
                val isMuted = args[2] as Boolean
                // Type-checked but not used
                val isEnable = args[3] as Boolean
                val callback = WysPlayerInterfaceSetUp32Reply(reply)
                val session = controller.playerSessions[playerId]
                if (session != null) {
                    val playerIndex = index.toInt()
                    // The recorder is looked up by the same Int index. An absent entry skips the
                    // mute change but still logs and replies.
                    val recorder = session.recorders[playerIndex]
                    if (recorder != null) {
                        // The hard cast assumes the stored recorder is an AudioRecorderImpl; any
                        // other implementation would throw before replying.
                        val recorderImpl = recorder as AudioRecorderImpl
                        // handling is the inverse of the mute flag. Sending isMuted true sets
                        // handling false, which the next line logs as "setPauseState : false".
                        recorderImpl.handling = !isMuted
                        AppLogger.logError("AudioRecorderImpl", "setPauseState : " + recorderImpl.handling)
                    }
                    // This log is written for every found session, even when no recorder exists at
                    // that index.
                    AppLogger.logError(
                        "[WysPlayerController]",
                        "handleTalkMute playerIndex = " + playerIndex + ", isMuted = " + isMuted
                    )
                }
                // Success is replied in every case that reaches this line, including when no
                // session or recorder matched.
                callback(Result.success(Unit))
            }
            4 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val index = args[1].let { if (it is Int) it.toLong() else it as Long }
                // Type-checked but not used
                val uid = args[2].let { if (it is Int) it.toLong() else it as Long }
                val isCapture = args[3] as Boolean
                // The reply is deferred to the plugin, which decides when to invoke the lambda.
                // Each invocation builds a fresh reply adapter around the same channel reply. Only
                // playerId, index and isCapture are forwarded.
                controller.startSpeakCaptureAudio(playerId, index, isCapture, { WysPlayerInterfaceSetUp33Reply(reply)(it) })
            }
            5 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val index = args[1].let { if (it is Int) it.toLong() else it as Long }
                // Type-checked but not used
                val uid = args[2].let { if (it is Int) it.toLong() else it as Long }
                val isEnableTalk = args[3] as Boolean
                val callback = WysPlayerInterfaceSetUp34Reply(reply)
                // The safe call skips handleCloseTalk when no session matches the id, and success
                // is replied either way.
                controller.playerSessions[playerId]?.handleCloseTalk(index.toInt(), isEnableTalk)
                callback(Result.success(Unit))
            }
            6 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val playWindowType = args[1].let { if (it is Int) it.toLong() else it as Long }
                val url = args[2] as String
                val config = args[3] as Map<String, Any?>
                val cloudConfig = args[4] as Map<String, Any?>
                // Both config maps are passed through unchanged. The reply is sent whenever
                // cloudPlayback invokes the callback.
                controller.cloudPlayback(playerId, playWindowType, url, config, cloudConfig, { WysPlayerInterfaceSetUp40Reply(reply)(it) })
            }
            7 -> {
                val args = message as List<*>
                val url = args[0] as String
                val playbackType = args[1].let { if (it is Int) it.toLong() else it as Long }
                val requestMap = args[2] as Map<String, Any?>
                val configMap = args[3] as Map<String, Any?>
                // Unlike the other branches, no player id is decoded here; the request is
                // identified by url and playback type alone. The reply is deferred to the plugin.
                controller.getCloudRecEvent(url, playbackType, requestMap, configMap, { WysPlayerInterfaceSetUp45Reply(reply)(it) })
            }
            8 -> {
                val args = message as List<*>
                val deviceId = args[0] as String
                val playbackType = args[1].let { if (it is Int) it.toLong() else it as Long }
                val playerIndex = args[2].let { if (it is Int) it.toLong() else it as Long }
                val windowType = args[3].let { if (it is Int) it.toLong() else it as Long }
                val snapshotType = args[4].let { if (it is Int) it.toLong() else it as Long }
                // All four numeric arguments are normalized to Long before the call, and the
                // snapshot reply is sent later through the adapter.
                controller.playershot(deviceId, playbackType, playerIndex, windowType, snapshotType, { WysPlayerInterfaceSetUp9Reply(reply)(it) })
            }
            9 -> {
                // This message carries a single argument, the player id at position 0.
                val playerId = (message as List<*>)[0].let { if (it is Int) it.toLong() else it as Long }
                // The value returned by createPlayer becomes the success payload. Any Throwable,
                // including Errors, is converted into an error value instead, so exactly one reply
                // follows.
                val wrapped = try {
                    ResultWrapper.wrap(controller.createPlayer(playerId))
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            10 -> {
                val playerId = (message as List<*>)[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    // Nothing is returned to Dart beyond an empty success. The error path matches
                    // opcode 9.
                    controller.destroyPlayer(playerId)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            11 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val mode = args[1].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    // The mode is forwarded as the raw Long, with no range check in this branch.
                    controller.changeMode(playerId, mode)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            12 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val windowType = args[1].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    // windowType is forwarded unchanged as a Long.
                    controller.setSelectPlayer(playerId, windowType)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            13 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                // Type-checked but not used
                val playWinType = args[1].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    // The session is looked up but nothing is done with it
                    controller.playerSessions[playerId]
                    // The reply is always an empty success unless the map lookup itself throws.
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            14 -> {
                val args = message as List<*>
                // The hidden flag is first in the message but last in the setRefreshHidden call,
                // so the Dart side must keep this argument order.
                val hidden = args[0] as Boolean
                val playerId = args[1].let { if (it is Int) it.toLong() else it as Long }
                val playWinType = args[2].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    controller.setRefreshHidden(playerId, playWinType, hidden)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            15 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val playWinType = args[1].let { if (it is Int) it.toLong() else it as Long }
                val label = args[2] as String
                val wrapped = try {
                    // The label is the third message element but the first parameter of
                    // setLeftBottomLabel.
                    controller.setLeftBottomLabel(label, playerId, playWinType)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            16 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val playWinType = args[1].let { if (it is Int) it.toLong() else it as Long }
                val status = args[2] as Boolean
                val wrapped = try {
                    // Opcodes 16 and 18 share the same argument layout and differ only in calling
                    // openAudio or closeAudio.
                    controller.openAudio(playerId, playWinType, status)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            17 -> {
                var args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    // Only the player id is read, and any further list elements are ignored.
                    controller.stopRecorder(playerId)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            18 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val playWinType = args[1].let { if (it is Int) it.toLong() else it as Long }
                val status = args[2] as Boolean
                val wrapped = try {
                    controller.closeAudio(playerId, playWinType, status)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            19 -> {
                var args = message as List<*>
                var playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                var playWinType = args[1].let { if (it is Int) it.toLong() else it as Long }
                var hidden = args[2] as Boolean
                var audioonly = args[3] as Boolean
                val wrapped = try {
                    // The four arguments are forwarded in message order: id, window type, hidden,
                    // audio-only.
                    controller.openTalk(playerId, playWinType, hidden, audioonly)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            20 -> {
                val playerId = (message as List<*>)[0].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    // The view is removed by player id alone, with no window index.
                    controller.removePlayerView(playerId)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            21 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val windowIndex = args[1].let { if (it is Int) it.toLong() else it as Long }
                val url = args[2] as String
                val wrapped = try {
                    // url is the third message element but the first parameter of
                    // changeResolution.
                    controller.changeResolution(url, playerId, windowIndex)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            22 -> {
                val args = message as List<*>
                // In this message the playback type comes before the player id, the reverse of
                // most other opcodes.
                val playbackType = args[0].let { if (it is Int) it.toLong() else it as Long }
                val playerId = args[1].let { if (it is Int) it.toLong() else it as Long }
                val frame = args[2].let { if (it is Int) it.toLong() else it as Long }
                // Speed must arrive as a Dart double. A Dart int is decoded as Int, and this cast
                // then throws outside the try.
                val speed = args[3] as Double
                val wrapped = try {
                    controller.changeSpeed(playbackType, playerId, frame, speed)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            23 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val windowIndex = args[1].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    // result stays null when there is no session or controller, and null is then
                    // replied as an empty success.
                    var result: String? = null
                    val playerController = controller.playerSessions[playerId]?.controller
                    if (playerController != null) {
                        val info = playerController.getVideoSize(windowIndex.toInt())
                        // With a width of 1920 and a height of 1080 the reply is "1920x1080". A
                        // null from getVideoSize makes !! throw, and the catch turns that into an
                        // error reply.
                        result = info!!.videoWidth.toString() + "x" + info.videoHeight.toString()
                    }
                    ResultWrapper.wrap(result)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            24 -> {
                var args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val playType = args[1].let { if (it is Int) it.toLong() else it as Long }
                val scale = args[2] as Double
                val wrapped = try {
                    // The scale Double is forwarded unchanged. As with speed, a Dart int here
                    // throws before the try.
                    controller.scalePlayer(playerId, playType, scale)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            25 -> {
                var args = message as List<*>
                val index = args[0].let { if (it is Int) it.toLong() else it as Long }
                val playWinType = args[1].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    // The first argument is forwarded under the name index to getPlayerScale, and
                    // whatever value it returns becomes the reply payload.
                    ResultWrapper.wrap(controller.getPlayerScale(index, playWinType))
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            26 -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val playType = args[1].let { if (it is Int) it.toLong() else it as Long }
                val mode = args[2].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    // The mode is forwarded as the raw Long.
                    controller.setPlayerSize(playerId, playType, mode)
                    ResultWrapper.wrap(null)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
            27 -> {
                // Opcodes 27 and 28 keep their decoding in separate private methods but follow the
                // same try, wrap and reply pattern.
                updateTracks(message, reply)
            }
            28 -> {
                setSubtitleList(message, reply)
            }
            else -> {
                val args = message as List<*>
                val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                val windowIndex = args[1].let { if (it is Int) it.toLong() else it as Long }
                val wrapped = try {
                    // The reply defaults to 0 whenever the session, its controller or the video
                    // size info is missing.
                    var streamType: Long = 0
                    val playerController = controller.playerSessions[playerId]?.controller
                    val info = playerController?.getVideoSize(windowIndex.toInt())
                    if (info != null) {
                        streamType = info.streamType.toLong()
                    }
                    ResultWrapper.wrap(streamType)
                } catch (err: Throwable) {
                    ChannelErrors.describePlayerError(err)
                }
                reply.reply(wrapped)
            }
        }
    }

    /**
     * Decodes the player id, a mode and a list of maps, then hands them to setRuleLine. The list
     * cast is unchecked, so malformed entries fail only when the plugin reads them. Errors from
     * setRuleLine become error replies.
     */
    private fun updateTracks(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val list = message as List<*>
        val playerId = list[0].let { if (it is Int) it.toLong() else it as Long }
        val mode = list[1].let { if (it is Int) it.toLong() else it as Long }
        val map = list[2] as List<Map<String, Any>>
        val wrapped = try {
            controller.setRuleLine(playerId, mode, map)
            ResultWrapper.wrap(null)
        } catch (err: Throwable) {
            ChannelErrors.describePlayerError(err)
        }
        reply.reply(wrapped)
    }

    /**
     * Decodes the player id, a mode and a list of string ids for setTargetIdList. The element type
     * is unchecked, as in updateTracks. The reply is an empty success or the described error.
     */
    private fun setSubtitleList(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val list = message as List<*>
        val playerId = list[0].let { if (it is Int) it.toLong() else it as Long }
        val mode = list[1].let { if (it is Int) it.toLong() else it as Long }
        val targetIds = list[2] as List<String>
        val wrapped = try {
            controller.setTargetIdList(playerId, mode, targetIds)
            ResultWrapper.wrap(null)
        } catch (err: Throwable) {
            ChannelErrors.describePlayerError(err)
        }
        reply.reply(wrapped)
    }
}
