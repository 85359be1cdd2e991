/*
 * Resolves the app's display language at startup and loads that language's translations into a
 * shared provider. The system language tag first goes through the Chinese alias table. The result
 * is then mapped by a JSON raw resource, and finally falls back to en-US if the list of supported
 * languages does not contain it. The result is stored in CommonUtils.languageCode, and a
 * JsonFileResourceProvider pointed at the hr04 language assets is stored beside it. The asset file
 * for that code is then read, parsed as a flat JSON object and cached. Every read or parse failure
 * is only logged, so the task continues with whatever value it had reached by then.
 */
package com.beldevo.superlive2.sartuptask

import android.content.Context
import android.util.Log
import com.zalvolio.sdk.language.R
import i18n.JsonFileResourceProvider
import i18n.LanguageCodeMapping
import i18n.LanguageConfig
import i18n.ResourcePathResolver
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import languages.SupportedLanguages
import org.json.JSONObject
import app.util.CommonUtils

object LanguageStartupTask : BaseStartupTask() {
    override fun onInit(context: Context) {
        val supportedLanguageCodeList = SupportedLanguages.supportedLanguageCodeList
        Log.i(
            "LanguageSDK",
            "language config, fallback:en-US, support:$supportedLanguageCodeList"
        )
        // en-US is the fallback code, and the supported list comes from SupportedLanguages.
        val languageConfig =
            LanguageConfig("en-US", supportedLanguageCodeList)

        // maps Chinese variants of the system language tag first
        val originalCode = Locale.getDefault().toLanguageTag()
        Log.i("LanguageCodeResolver", "original language code: $originalCode")
        var mappedCode: String = originalCode
        // The first table entry whose aliases contain the lowercased tag wins, so aliases only
        // match when they are stored in lowercase.
        for ((code, aliases) in LanguageCodeMapping.zhCodeMapping) {
            if (aliases.contains(originalCode.lowercase(Locale.ROOT))) {
                Log.i("LanguageCodeResolver", "mapping for zh from: $originalCode, to: $code")
                mappedCode = code
                break
            }
        }
        Log.i("LanguageCodeResolver", "mappedZh language code: $mappedCode")

        // the raw mapping file maps a code to its target by full or prefix match
        var languageCode = mappedCode
        try {
            // The mapping JSON has target codes as keys and arrays of source codes as values, and
            // the search stops at the first hit.
            val matchedCode: String? =
                context.resources.openRawResource(R.raw.language_code_mapping).use { stream ->
                    val content = stream.bufferedReader().use { it.readText() }
                    val mapping = JSONObject(content)
                    var found: String? = null
                    val keys = mapping.keys()
                    search@ while (keys.hasNext()) {
                        val key = keys.next()
                        val codes = mapping.getJSONArray(key)
                        for (i in 0 until codes.length()) {
                            val code = codes.getString(i)
                            // Full and prefix tests run on each entry in turn, so a prefix hit on
                            // an earlier entry beats a full match that comes later.
                            if (code.equals(mappedCode, ignoreCase = true)) {
                                Log.i(
                                    "LanguageCodeResolver",
                                    "mapping code by full match from: $mappedCode to: $key"
                                )
                                found = key
                                break@search
                            }
                            // Example: "es-MX" lowercases to "es-mx", which starts with an entry
                            // "es", so it maps to that entry's key.
                            if (mappedCode.lowercase(Locale.ROOT).startsWith(code.lowercase(Locale.ROOT))) {
                                Log.i(
                                    "LanguageCodeResolver",
                                    "mapping code by prefix match from: $mappedCode to: $key"
                                )
                                found = key
                                break@search
                            }
                        }
                    }
                    found
                }
            // Null means no entry matched, so the code from the Chinese mapping is kept.
            if (matchedCode != null) {
                languageCode = matchedCode
            }
        } catch (e: IOException) {
            Log.e("LanguageCodeResolver", "failed to read mapping config file", e)
        } catch (e: Exception) {
            Log.e("LanguageCodeResolver", "failed to decode mapping config file", e)
        }

        // Example: an unmapped tag like "xx-YY" is not in the supported list, so the code becomes
        // en-US.
        if (!languageConfig.supportedLanguageCodeList.contains(languageCode)) {
            languageCode = languageConfig.fallbackLanguageCode
            Log.i("LanguageCodeResolver", "fallback to code: $languageCode")
        }
        CommonUtils.languageCode = languageCode
        Log.i("LanguageSDK", "language code:" + CommonUtils.languageCode)

        val pathResolver = object : ResourcePathResolver {
            override fun getJsonFilePath(languageCode: String): String {
                // Example: code "fr-FR" resolves to
                // flutter_assets/assets/flavorFiles/hr04/langs/fr-FR.json.
                return "flutter_assets/assets/flavorFiles/hr04/langs/${languageCode}.json"
            }
        }
        val jsonProvider = JsonFileResourceProvider(pathResolver)
        CommonUtils.resourceProvider = jsonProvider

        // loads the translations of the chosen language from the assets
        val currentCode = CommonUtils.languageCode
        val logPrefix = "JsonFileResourceProvider <loadResource(languageCode: $currentCode)>"
        val jsonFilePath = jsonProvider.pathResolver.getJsonFilePath(currentCode)
        Log.i("JsonFileResourceProvider", "$logPrefix filePath: $jsonFilePath")
        var inputStreamReader: InputStreamReader? = null
        var reader: BufferedReader? = null
        var jsonString: String? = null
        try {
            val stream = context.assets.open(jsonFilePath)
            inputStreamReader = InputStreamReader(stream, "UTF-8")
            reader = BufferedReader(inputStreamReader)
            val builder = StringBuilder()
            var line: String? = null
            // readLine drops line breaks, which is harmless for JSON because raw newlines can only
            // appear as whitespace between tokens.
            while (reader.readLine().also { line = it } != null) {
                builder.append(line)
            }
            jsonString = builder.toString()
        } catch (e: IOException) {
            Log.e("JsonFileResourceProvider", "IO Error reading asset: $jsonFilePath - ${e.message}")
        } catch (e: Exception) {
            Log.e("JsonFileResourceProvider", "Error: ${e.message}")
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped reader and stream, and
                // closing the InputStreamReader a second time does no harm.
                reader?.close()
                inputStreamReader?.close()
            } catch (e: IOException) {
                Log.e("JsonFileResourceProvider", "Error closing streams: ${e.message}")
            }
        }

        // jsonString stays null when the asset is missing or unreadable, and then nothing is
        // cached.
        if (jsonString == null) {
            Log.e("JsonFileResourceProvider", "$logPrefix jsonString is null")
        } else {
            try {
                val jsonObject = JSONObject(jsonString)
                val resources = LinkedHashMap<String, String>()
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Only top-level keys are copied, so the file is read as a flat map from key
                    // to text.
                    resources[key] = jsonObject.getString(key)
                }
                // The translations are cached under the code that was resolved above.
                jsonProvider.cacheResources(resources, currentCode)
                Log.i("JsonFileResourceProvider", "$logPrefix success, count: ${resources.size}")
            } catch (e: Exception) {
                Log.e("JsonFileResourceProvider", "$logPrefix parse error, error: ${e.message}")
            }
        }
    }

    /**
     * Nothing set up in onInit is released here.
     */
    override fun onUnInit(context: Context) {
    }


}
