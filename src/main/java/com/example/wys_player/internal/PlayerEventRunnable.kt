/*
 * Turns one player event into a Runnable that, when run, forwards it to the Flutter side through
 * the controller's Flutter API. The kind chosen at construction selects the branch in run, and it
 * also fixes which types owner and payload hold, so run recovers them with casts. Cloud branches
 * identify the player by startTime and WYS branches by playerId. Drag, double-click and fling
 * events are sent over a BasicMessageChannel built here, while the other events go through the
 * API's own methods.
 */
package com.example.wys_player.internal

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.mediacore.bean.DirectionType
import com.sdk.mediacore.bean.DragBean
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.PlayerStatus
import io.flutter.plugin.common.BasicMessageChannel
import time.DeviceTime
import unnamed.PluginReplyHandler
import unnamed.WysPlayerFlutterApi

class PlayerEventRunnable : Runnable {

    /**
     * Selects the branch in run; values outside 0..5 fall to the WYS status-change branch.
     */
    val kind: Int
    /**
     * Holds a different type per kind, as does owner: for example a PlayerStatus for WYS status
     * changes but the cloud controller itself for kinds 1 and 2.
     */
    val payload: Any?
    val owner: Any
    val index: Int

    /**
     * Used for WYS events; the controller goes into owner, which is where kinds 3..5 and the else
     * branch cast it from.
     */
    constructor(owner: WysPlayerController, index: Int, payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.owner = owner
        this.index = index
    }

    /**
     * The parameter names are swapped against the fields: the cloud controller is stored in
     * payload and the event value in owner, matching the casts for kinds 1 and 2.
     */
    constructor(payload: WysCloudPlayerController, index: Int, owner: Any, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.owner = owner
        this.index = index
    }

    /**
     * Fixes kind 0 and stores the error code in owner and the cloud controller in payload.
     */
    constructor(owner: DeviceErrorCode, payload: WysCloudPlayerController, index: Int) {
        this.kind = KIND_CLOUD_PLAYER_ON_ERROR
        this.payload = payload
        this.owner = owner
        this.index = index
    }

    override fun run() {
        val owner = this.owner
        val payload = this.payload
        val index = this.index

        // If owner or payload don't hold the types a kind expects, the cast in that branch throws
        // ClassCastException.
        when (this.kind) {
            KIND_CLOUD_PLAYER_ON_ERROR -> {
                val self = owner as DeviceErrorCode
                val playerId = payload as WysCloudPlayerController
                val flutterApi = playerId.flutterApi
                // Without a Flutter API the event is dropped.
                if (flutterApi != null) {
                    flutterApi.onPlayError(
                        playerId.startTime,
                        index.toLong(),
                        self.code.toLong()
                    ) {}
                }
            }
            KIND_CLOUD_PLAYER_STATUS_CHANGE -> {
                val playerId = payload as WysCloudPlayerController
                val state = owner as PlayerStatus
                val flutterApi = playerId.flutterApi
                if (flutterApi != null) {
                    flutterApi.onPlayStatusChanged(
                        playerId.startTime,
                        index.toLong(),
                        statusValue(state).toLong()
                    ) {}
                }
            }
            KIND_CLOUD_PLAYER_ON_RENDERED_ONE_FRAME -> {
                val cloudPlayerController = payload as WysCloudPlayerController
                // The frame's DeviceTime is reduced to its timeSecond value before sending.
                val newTime = owner as DeviceTime
                val flutterApi = cloudPlayerController.flutterApi
                if (flutterApi != null) {
                    flutterApi.onPlaybackDidPlay(
                        cloudPlayerController.startTime,
                        index.toLong(),
                        newTime.timeSecond
                    ) {}
                }
            }
            KIND_WYS_PLAYER_ON_PLAYER_VIDEO_VIEW_DRAGGING -> {
                val wysPlayerController = owner as WysPlayerController
                val dragBean = payload as DragBean
                val flutterApi = wysPlayerController.flutterApi
                if (flutterApi != null) {
                    val callback: (Any?) -> Unit = {}
                    val messageChannelSuffix = flutterApi.messageChannelSuffix
                    // The API's suffix is appended after a dot only when it is not empty, so a
                    // suffix of "cam1" gives a name ending in "onPlayerVideoViewDragging.cam1".
                    val channelName = "dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onPlayerVideoViewDragging" +
                        if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
                    // The message is a list of playerId, index, the drag's yAxis and its type
                    // value, each widened to Long; the reply is ignored.
                    BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, WysPlayerFlutterApi.codec)
                        .send(
                            listOf(
                                wysPlayerController.playerId.toLong(),
                                index.toLong(),
                                dragBean.yAxis.toLong(),
                                dragBean.type.value.toLong()
                            ),
                            PluginReplyHandler(22, channelName, callback)
                        )
                }
            }
            KIND_WYS_PLAYER_ON_VIDEO_VIEW_DOUBLE_CLICK -> {
                val wysPlayerController = owner as WysPlayerController
                val playerMode = payload as PlayerMode
                val flutterApi = wysPlayerController.flutterApi
                if (flutterApi != null) {
                    // Converts the split layout into its view count, so PlayerMode.NINE is sent as
                    // 9; because the when is an expression, a new PlayerMode value has to be
                    // mapped here before this compiles.
                    val splitMode = when (playerMode) {
                        PlayerMode.ONE -> 1
                        PlayerMode.TWO -> 2
                        PlayerMode.FOUR -> 4
                        PlayerMode.SIX -> 6
                        PlayerMode.EIGHT -> 8
                        PlayerMode.NINE -> 9
                        PlayerMode.THIRTEEN -> 13
                        PlayerMode.SIXTEEN -> 16
                    }
                    val callback: (Any?) -> Unit = {}
                    val messageChannelSuffix = flutterApi.messageChannelSuffix
                    val channelName = "dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onVideoViewDoubleClick" +
                        if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
                    BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, WysPlayerFlutterApi.codec)
                        .send(
                            listOf(
                                wysPlayerController.playerId.toLong(),
                                index.toLong(),
                                splitMode.toLong()
                            ),
                            PluginReplyHandler(25, channelName, callback)
                        )
                }
            }
            KIND_WYS_PLAYER_ON_VIDEO_VIEW_FLING -> {
                val wysPlayerController = owner as WysPlayerController
                val directionType = payload as DirectionType
                val flutterApi = wysPlayerController.flutterApi
                if (flutterApi != null) {
                    val callback: (Any?) -> Unit = {}
                    val messageChannelSuffix = flutterApi.messageChannelSuffix
                    // Same channel naming as the drag branch; the last list element here is the
                    // fling direction's type value.
                    val channelName = "dev.flutter.pigeon.wys_player.WysPlayerFlutterApi.onVideoViewFling" +
                        if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
                    BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, WysPlayerFlutterApi.codec)
                        .send(
                            listOf(
                                wysPlayerController.playerId.toLong(),
                                index.toLong(),
                                directionType.type.toLong()
                            ),
                            PluginReplyHandler(24, channelName, callback)
                        )
                }
            }
            else -> {
                // Any kind without a constant, which is how WYS status changes arrive, lands here
                // with the controller in owner and the PlayerStatus in payload.
                val self = owner as WysPlayerController
                val state = payload as PlayerStatus
                val flutterApi = self.flutterApi
                if (flutterApi != null) {
                    flutterApi.onPlayStatusChanged(self.playerId.toLong(),
                        index.toLong(),
                        statusValue(state).toLong()
                    ) {}
                }
            }
        }
    }

    /**
     * Kinds 0..2 expect a WysCloudPlayerController and 3..5 a WysPlayerController. WYS status changes
     * have no constant and reach run's else branch.
     */
    companion object {
        internal const val KIND_CLOUD_PLAYER_ON_ERROR = 0

        internal const val KIND_CLOUD_PLAYER_STATUS_CHANGE = 1

        internal const val KIND_CLOUD_PLAYER_ON_RENDERED_ONE_FRAME = 2

        /**
         * From here on the controller sits in owner, whereas kinds 1 and 2 keep it in payload.
         */
        internal const val KIND_WYS_PLAYER_ON_PLAYER_VIDEO_VIEW_DRAGGING = 3

        internal const val KIND_WYS_PLAYER_ON_VIDEO_VIEW_DOUBLE_CLICK = 4

        internal const val KIND_WYS_PLAYER_ON_VIDEO_VIEW_FLING = 5

        /**
         * Status value as sent to the Flutter side (also getPlayerStatus's answer). Codes 2 and 5
         * are never sent. Because the when is an expression, adding a PlayerStatus value breaks
         * compilation here until it is mapped.
         */
        internal fun statusValue(state: PlayerStatus) = when (state) {
            // PlayerStatus.PAUSE, for example, becomes 4, which run widens to 4L before calling
            // onPlayStatusChanged.
            PlayerStatus.STOP -> 0
            PlayerStatus.LOADING -> 1
            PlayerStatus.PLAYING -> 3
            PlayerStatus.PAUSE -> 4
            PlayerStatus.ERROR -> 6
            PlayerStatus.STOP_REFRESH -> 7
        }
    }
}
