package uris

import android.content.Context
import android.net.Uri
import java.io.File
import logging2.AppLogger

/** Finds the file behind a content uri through the provider's "_data" column. */
object UriFileResolver {

    /**
     * Null when the provider has no row or no path for the uri; code names the caller's branch in
     * the log line.
     */
    fun getFileFromUri(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?, code: String): File? {
        context.contentResolver.query(uri, arrayOf("_data"), selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val path = cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                if (!path.isNullOrEmpty()) return File(path)
            }
        }
        AppLogger.logInfo("UriUtils", "$uri parse failed. -> $code")
        return null
    }
}
