/*
 * Declares the player calls that Dart makes, with every number arriving as Pigeon's Long or
 * Double. Eight methods answer at once with a Long or a Double. playershot, getCloudRecEvent,
 * cloudPlayback and startSpeakCaptureAudio answer later through a Result callback, and the rest
 * return nothing. Most calls name a player by playerId and, within that player, a playerIndex.
 */
package unnamed

/**
 * The Pigeon host API of the player plugin: the methods that Dart calls on the
 * dev.flutter.pigeon.wys_player.WysPlayerInterface.<name> channels. PlayerApiHolder is this
 * interface with its shared codec holder.
 */
interface WysPlayerInterface {
    /**
     * With getCloudRecEvent, one of the two methods here that take no playerId.
     */
    fun createPlayer(playerType: Long): Long
    /**
     * The shot's answer is a String that arrives through the callback rather than as a return
     * value.
     */
    fun playershot(savePath: String, playerId: Long, playerIndex: Long, shotWidth: Long, shotHeight: Long, callback: (Result<String>) -> Unit)
    fun openTalk(playerId: Long, playerIndex: Long, isOldDVR: Boolean, skipReconnect: Boolean)
    fun startRecorder(playerId: Long, devSN: String, path: String)
    fun getPlayerScale(playerId: Long, playerIndex: Long): Double
    fun getCloudRecEvent(devSN: String, chlIndex: Long, dateParams: Map<String, Any?>, otherParams: Map<String, Any?>, callback: (Result<Map<String, Any?>>) -> Unit)
    fun stopRecorder(playerId: Long)
    fun setRefreshHidden(playerId: Long, playerIndex: Long, hidden: Boolean)
    fun openAudio(playerId: Long, playerIndex: Long, isOpen: Boolean)
    fun resumePlayBack(playerId: Long, playerIndex: Long): Long
    fun closeAudio(playerId: Long, playerIndex: Long, isInstantVoice: Boolean)
    fun closePlayback(playerId: Long, playerIndex: Long): Long
    fun setLeftBottomLabel(text: String, playerId: Long, playerIndex: Long)
    fun pausePlayback(playerId: Long, playerIndex: Long): Long
    fun setTargetIdList(playerId: Long, playerIndex: Long, objects: List<Any?>)
    /**
     * playback returns its Long at once, but this cloud variant delivers its Long through the
     * callback.
     */
    fun cloudPlayback(playerId: Long, playerIndex: Long, playbackType: String, params: Map<String, Any?>, timeRange: Map<String, Any?>, callback: (Result<Long>) -> Unit)
    fun openLiveStream(playerId: Long, devSN: String, chlIndex: Long, streamType: Long, playerIndex: Long, checkStatus: Boolean, offlineMode: Boolean): Long
    fun changeSpeed(playerId: Long, playerIndex: Long, playTime: Long, speed: Double)
    fun destroyPlayer(playerId: Long)
    fun startSpeakCaptureAudio(playerId: Long, playerIndex: Long, isSilentVoice: Boolean, callback: (Result<Unit>) -> Unit)
    fun removePlayerView(playerId: Long)
    fun setPlayerSize(playerId: Long, width: Long, height: Long)
    /**
     * The only method in this interface whose devSN may be null.
     */
    fun setPlayerStatus(devSN: String?, playerId: Long, playerIndex: Long, status: Long)
    fun setPlaybackSyncEnable(playerId: Long, enable: Boolean)
    fun setSelectPlayer(playerId: Long, playerIndex: Long)
    fun playback(playerId: Long, playerIndex: Long, devSN: String, chlIndex: Long, streamType: Long, recordType: Long, timeRange: Map<String, Any?>): Long
    fun changeMode(playerId: Long, modeNumber: Long)
    fun changeResolution(resolution: String, playerId: Long, playerIndex: Long)
    fun scalePlayer(playerId: Long, playerIndex: Long, ratio: Double)
    fun setDeleteVideoActiveStatus(playerId: Long, playerIndex: Long, active: Boolean)
    fun closeLiveStream(playerId: Long, playerIndex: Long): Long
    fun capture(playerId: Long)
    /**
     * The values in these maps may not be null, unlike every other map parameter in this
     * interface.
     */
    fun setRuleLine(playerId: Long, playerIndex: Long, args: List<Map<String, Any>>)
}
