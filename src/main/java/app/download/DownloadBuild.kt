/*
 * Holds the Android context, the user id and the list of download engines that DownloadManager
 * reads.
 */
package app.download

import android.content.Context
import engine.DownloadEngine

class DownloadBuild(context: Context, userId: String, downloadEngines: List<DownloadEngine>) {
    val context: Context
    val userId: String
    val downloadEngines: List<DownloadEngine>

    init {
        this.context = context
        this.userId = userId
        this.downloadEngines = downloadEngines
    }
}
