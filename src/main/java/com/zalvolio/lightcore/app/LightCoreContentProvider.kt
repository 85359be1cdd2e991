/*
 * Uses a content provider only as an early startup hook. The system creates providers before
 * Application.onCreate, and this onCreate stores the application in AppContextHolder so other code
 * can reach it without a Context argument. Every query and change method returns null or 0, so the
 * provider exposes no data.
 */
package com.zalvolio.lightcore.app

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import appcontext.AppContextHolder

class LightCoreContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // The nullable cast yields null when the provider has no context.
        val application = context?.applicationContext as Application?
        // Only the first provided application is kept
        if (AppContextHolder.application == null) {
            AppContextHolder.application = application
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
