/*
 * Starts recording through the view manager into dirPath under fileName.
 */
package com.sdk.playerctrl.ctrl

fun PlayerController.startRecorderTask(dirPath: String, fileName: String) {
    viewManager.startRecord(dirPath, fileName)
}
