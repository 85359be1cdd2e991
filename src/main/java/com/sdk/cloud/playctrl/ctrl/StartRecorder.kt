/*
 * Starts recording by passing the directory and file name to viewManager.
 */
package com.sdk.cloud.playctrl.ctrl

@Suppress("unused")
internal fun CloudPlayerController.startRecorderTask(dirPath: String, fileName: String) {
    viewManager.startRecord(dirPath, fileName)
}
