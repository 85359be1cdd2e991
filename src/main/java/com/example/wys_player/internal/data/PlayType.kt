package com.example.wys_player.internal.data

/** The playbackType that cloudPlayback receives from Dart for a cloud archive. */
enum class PlayType(val value: String) {
    PLAYBACK_CLOUD_ARCHIVE("cloudArchive"),
}
