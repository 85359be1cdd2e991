/*
 * Keeps a static reference to the application, taken from the provider's context when the provider
 * is created. It serves no data: every query, insert, update, delete and type request returns null
 * or zero.
 */
package com.zalvolio.commonui

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

internal class UiContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        val app: Application? = context?.applicationContext as Application?
        if (application == null) {
            application = app
        }
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    companion object {
        @JvmField
        var application: Application? = null
    }
}
