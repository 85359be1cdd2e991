/*
 * Loads LanguageID entries from the lang.txt asset as JSON and maps language names to their IDs.
 * initialize must run first; until it succeeds, getLanguageID returns the fallback "0x0409" for
 * every name.
 */
package com.beldevo.superlive2.config.bean

import android.content.Context
import android.support.v4.media.session.TagUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import logging2.AppLogger
import unnamed.TextUtils2
import java.io.IOException
import java.util.Locale

object LanguageUtils {
    /**
     * Null until initialize parses the asset, and the Gson result may hold null entries, which
     * lookups step over.
     */
    private var mLanguageIDs: MutableList<LanguageID?>? = null

    fun initialize(context: Context) {
        try {
            val inputStream = context.resources.assets.open("lang.txt")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            // available() is taken as the whole file size, and a short read is raised as an error
            // that is logged and leaves the list unchanged.
            if (inputStream.read(buffer) != size) {
                throw IOException("Could not read the entire file")
            }

            val jsonString = String(buffer, Charsets.UTF_8)
            val type = object : TypeToken<MutableList<LanguageID?>?>() {}.type
            mLanguageIDs = Gson().fromJson(jsonString, type)
            inputStream.close()
        } catch (ex: Exception) {
            AppLogger.logError(
                TagUtils.tagOf(this), TextUtils2.concatStrings(
                    "LanguageUtils initialize error, e = ", ex.message.toString()
                )
            )
        }
    }

    fun getLanguageID(name: String): String {
        AppLogger.logError(
            TagUtils.tagOf(this),
            "LanguageUtils getLanguageID name = " + name + ", size = " + mLanguageIDs?.size
        )
        if (mLanguageIDs == null) {
            return "0x0409"
        } else {
            // Entries are checked in order and the first match wins. For names starting with "zh",
            // an entry also matches when its name starts with the given name, so "zh" matches an
            // entry named "zh-CN". Otherwise only a case-insensitive exact comparison applies, and
            // no match returns the fallback.
            for (languageID in mLanguageIDs.orEmpty()) {
                if (name.lowercase(Locale.getDefault()).startsWith(
                        "zh"
                    ) && languageID != null && languageID.getName() != null && languageID.getName()
                        .lowercase(Locale.getDefault())
                        .startsWith(name.lowercase(Locale.getDefault()))
                ) {
                    // An entry with a null id returns the fallback instead of continuing the
                    // search.
                    return languageID.getId() ?: "0x0409"
                }
                if (name.equals(languageID?.getName(), ignoreCase = true)) {
                    return languageID?.getId() ?: "0x0409"
                }
            }
            return "0x0409"
        }
    }
}
