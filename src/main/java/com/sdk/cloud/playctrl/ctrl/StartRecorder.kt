package com.sdk.cloud.playctrl.ctrl

@Suppress("unused")
internal fun CloudPlayerController.startRecorder(dirPath: String, fileName: String) {
    // dirPath and fileName reach viewManager unchanged, with no checks here.
    viewManager.startRecord(dirPath, fileName)
}
