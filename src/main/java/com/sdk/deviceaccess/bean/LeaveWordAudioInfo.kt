/*
 * Holds an audio id and an optional list of audio entries, each with an id and a name.
 */
package com.sdk.deviceaccess.bean

data class LeaveWordAudioInfo(
    var leaveWordAudioId: Int = 0,
    var leaveWordAudioList: List<LeaveWordAudio>? = null
) {
    data class LeaveWordAudio(
        var audioId: Int = 0,
        var audioName: String = ""
    )

}
