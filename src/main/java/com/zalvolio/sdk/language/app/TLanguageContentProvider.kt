/*
 * Empty content provider whose only work is in onCreate. Android creates providers as the app
 * starts, so it copies the application context into the companion's application field and logs an
 * init line. Its query, insert, update, delete and getType calls all return null or 0.
 */
package com.zalvolio.sdk.language.app

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log

class TLanguageContentProvider : ContentProvider() {
    companion object {
        var application: Application? = null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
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

    override fun onCreate(): Boolean {
        val app = context?.applicationContext as Application?
        if (application == null) {
            application = app
        }
        Log.i("LanguageSDK", "LanguageSDK init...")
        return true
    }
}
