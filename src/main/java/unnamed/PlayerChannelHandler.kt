/*
 * Sends a Flutter basic-message-channel call to one player operation, chosen by the fixed mode
 * number given at construction. Each branch casts the message to a list of arguments by position
 * and turns integer arguments into Long. It then calls the matching WysPlayerPlugin method or
 * session controller and replies with either ResultWrapper.wrap of the result or the value
 * ChannelErrors.describePlayerError builds from the thrown error. Branches share no state apart
 * from the plugin and its playerSessions map.
 */
package unnamed

import cm.ResultWrapper
import com.example.wys_player.WysPlayerPlugin
import io.flutter.plugin.common.BasicMessageChannel

/**
 * mode is read on every message, so one instance always runs the same branch. Values 0 to 11 each
 * pick a specific call, and every other value, negative ones included, falls to the else branch.
 */
class PlayerChannelHandler(val player: WysPlayerPlugin, val mode: Int) :
    BasicMessageChannel.MessageHandler<Any?> {
    /**
     * Argument positions are fixed per branch, so the sender must put values in exactly the order
     * each branch indexes them. A shorter list or a wrong type throws from the cast before any
     * reply is sent.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (mode) {
            0 -> {
                run {
                    val args = message as List<Any?>
                    // The standard codec sends integers that fit in 32 bits as Int and larger ones
                    // as Long, so both are accepted here. An incoming 7 arrives as Int and becomes
                    // 7L, while 5000000000 arrives as Long and is kept as is. Any other type fails
                    // the Long cast.
                    val textureId = args[0].let { if (it is Int) it.toLong() else it as Long }
                    val logLevel = args[1].let { if (it is Int) it.toLong() else it as Long }
                    val coreDumpEnable = args[2] as Boolean
                    // Only the player call sits inside the try, so only its exceptions become an
                    // error reply. Argument decoding above runs outside it.
                    val wrapped: List<Any?> = try {
                        player.setDeleteVideoActiveStatus(textureId, logLevel, coreDumpEnable)
                        ResultWrapper.wrap(null)
                    } catch (e: Throwable) {
                        // Catching Throwable means errors as well as exceptions from the plugin
                        // are turned into a reply value instead of leaving the handler.
                        ChannelErrors.describePlayerError(e)
                    }
                    // Each branch calls reply once on every path that gets past argument decoding.
                    reply.reply(wrapped)
                }
            }

            1 -> {
                run {
                    val args = message as List<Any?>
                    val textureId = args[0].let { if (it is Int) it.toLong() else it as Long }
                    val enable = args[1] as Boolean
                    val wrapped: List<Any?> = try {
                        player.setPlaybackSyncEnable(textureId, enable)
                        ResultWrapper.wrap(null)
                    } catch (e: Throwable) {
                        ChannelErrors.describePlayerError(e)
                    }
                    reply.reply(wrapped)
                }
            }

            2 -> {
                run {
                    val args = message as List<Any?>
                    val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                    // Elements of deviceIds are read through Number below, so they may arrive as
                    // Int or Long without the per-value handling used for the other arguments.
                    val deviceIds = args[1] as List<Any?>
                    val wrapped: List<Any?> = try {
                        val playerSession = player.playerSessions[playerId]
                        // The stop is sent only when exactly one device id is given and a session
                        // exists for playerId. An empty or longer list, or an unknown player,
                        // still replies with wrap(null).
                        if (deviceIds.size == 1 && playerSession != null) {
                            val id = (deviceIds[0] as Number).toLong()
                            // A null controller skips the call without error. toInt keeps only the
                            // low 32 bits of the id, so 4294967297 becomes 1.
                            playerSession.controller?.stopOtherRecorder(id.toInt())
                        }
                        ResultWrapper.wrap(null)
                    } catch (e: Throwable) {
                        ChannelErrors.describePlayerError(e)
                    }
                    reply.reply(wrapped)
                }
            }

            3 -> {
                run {
                    val args = message as List<Any?>
                    val textureId = args[0].let { if (it is Int) it.toLong() else it as Long }
                    val lanUrl = args[1] as String
                    val wanUrl = args[2].let { if (it is Int) it.toLong() else it as Long }
                    val logLevel = args[3].let { if (it is Int) it.toLong() else it as Long }
                    val coreDumpEnable = args[4].let { if (it is Int) it.toLong() else it as Long }
                    val syncDimensionEnable = args[5] as Boolean
                    val singleChannelAudio = args[6] as Boolean
                    val wrapped: List<Any?> = try {
                        // The return value of openLiveStream is wrapped directly and becomes the
                        // reply payload.
                        ResultWrapper.wrap(
                            player.openLiveStream(
                                textureId,
                                lanUrl,
                                wanUrl,
                                logLevel,
                                coreDumpEnable,
                                syncDimensionEnable,
                                singleChannelAudio
                            )
                        )
                    } catch (e: Throwable) {
                        ChannelErrors.describePlayerError(e)
                    }
                    reply.reply(wrapped)
                }
            }

            4 -> {
                run {
                    val args = message as List<Any?>
                    val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                    val channelId = args[1].let { if (it is Int) it.toLong() else it as Long }
                    val wrapped: List<Any?> = try {
                        ResultWrapper.wrap(
                            player.closeLiveStream(
                                playerId,
                                channelId
                            )
                        )
                    } catch (e: Throwable) {
                        ChannelErrors.describePlayerError(e)
                    }
                    reply.reply(wrapped)
                }
            }

            5 -> {
                run {
                    val args = message as List<Any?>
                    val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                    val channelId = args[1].let { if (it is Int) it.toLong() else it as Long }
                    val wrapped: List<Any?> = try {
                        val playerSession = player.playerSessions[playerId]
                        // When no session exists for playerId or it has no controller, the elvis
                        // operator falls back to -1L. That value is still sent as a wrapped
                        // result, not as an error. channelId is narrowed with toInt before the
                        // call.
                        val result =
                            playerSession?.controller?.pauseLiveStream(channelId.toInt(), false)
                                ?: -1L
                        ResultWrapper.wrap(result)
                    } catch (e: Throwable) {
                        ChannelErrors.describePlayerError(e)
                    }
                    reply.reply(wrapped)
                }
            }

            6 -> {
                run {
                    val args = message as List<Any?>
                    val playId = args[0].let { if (it is Int) it.toLong() else it as Long }
                    val wrapped: List<Any?> = try {
                        // Any value capture returns is not used, and the reply carries wrap(null).
                        player.capture(playId)
                        ResultWrapper.wrap(null)
                    } catch (e: Throwable) {
                        ChannelErrors.describePlayerError(e)
                    }
                    reply.reply(wrapped)
                }
            }

            7 -> {
                run {
                    val args = message as List<Any?>
                    val playId = args[0].let { if (it is Int) it.toLong() else it as Long }
                    val remoteChannelKey = args[1] as String
                    val localFile = args[2] as String
                    val wrapped: List<Any?> = try {
                        player.startRecorder(playId, remoteChannelKey, localFile)
                        ResultWrapper.wrap(null)
                    } catch (e: Throwable) {
                        ChannelErrors.describePlayerError(e)
                    }
                    reply.reply(wrapped)
                }
            }

            8 -> {
                run {
                    val args = message as List<Any?>
                    val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                    val textureId = args[1].let { if (it is Int) it.toLong() else it as Long }
                    val url = args[2] as String
                    val logLevel = args[3].let { if (it is Int) it.toLong() else it as Long }
                    val coreDumpEnable = args[4].let { if (it is Int) it.toLong() else it as Long }
                    val timeout = args[5].let { if (it is Int) it.toLong() else it as Long }
                    // Because of type erasure, this cast checks only that the value is a Map, not
                    // the types of its keys or values.
                    val entries = args[6] as Map<String, Any?>
                    val wrapped: List<Any?> = try {
                        ResultWrapper.wrap(
                            player.playback(
                                playerId,
                                textureId,
                                url,
                                logLevel,
                                coreDumpEnable,
                                timeout,
                                entries
                            )
                        )
                    } catch (e: Throwable) {
                        ChannelErrors.describePlayerError(e)
                    }
                    reply.reply(wrapped)
                }
            }

            9 -> {
                run {
                    val args = message as List<Any?>
                    val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                    val textureId = args[1].let { if (it is Int) it.toLong() else it as Long }
                    val wrapped: List<Any?> = try {
                        // Branches 9 to 11 take the same playerId and textureId pair and reply
                        // with the wrapped result of their plugin call.
                        ResultWrapper.wrap(player.closePlayback(playerId, textureId))
                    } catch (e: Throwable) {
                        ChannelErrors.describePlayerError(e)
                    }
                    reply.reply(wrapped)
                }
            }

            10 -> {
                run {
                    val args = message as List<Any?>
                    val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                    val textureId = args[1].let { if (it is Int) it.toLong() else it as Long }
                    val wrapped: List<Any?> = try {
                        ResultWrapper.wrap(player.pausePlayback(playerId, textureId))
                    } catch (e: Throwable) {
                        ChannelErrors.describePlayerError(e)
                    }
                    reply.reply(wrapped)
                }
            }

            11 -> {
                run {
                    val args = message as List<Any?>
                    val playerId = args[0].let { if (it is Int) it.toLong() else it as Long }
                    val textureId = args[1].let { if (it is Int) it.toLong() else it as Long }
                    val wrapped: List<Any?> = try {
                        ResultWrapper.wrap(player.resumePlayBack(playerId, textureId))
                    } catch (e: Throwable) {
                        ChannelErrors.describePlayerError(e)
                    }
                    reply.reply(wrapped)
                }
            }

            else -> {
                // Reached for every mode not matched by the branches above.
                run {
                    val args = message as List<Any?>
                    val key = args[0].let { if (it is Int) it.toLong() else it as Long }
                    val configId = args[1].let { if (it is Int) it.toLong() else it as Long }
                    val maxSize = args[2].let { if (it is Int) it.toLong() else it as Long }
                    // The fourth argument may be null. It is passed first to setPlayerStatus,
                    // ahead of the three Long values, so its place in the call differs from its
                    // place in the message.
                    val preserved = args[3] as String?
                    val wrapped: List<Any?> = try {
                        player.setPlayerStatus(preserved, key, configId, maxSize)
                        ResultWrapper.wrap(null)
                    } catch (e: Throwable) {
                        ChannelErrors.describePlayerError(e)
                    }
                    reply.reply(wrapped)
                }
            }
        }
    }
}
