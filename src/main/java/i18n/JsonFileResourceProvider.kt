package i18n

import java.util.Locale

/**
 * Holds the translated strings of each language, loaded from the JSON file that pathResolver
 * names; keys are kept lowercased, as lookups lowercase them.
 */
class JsonFileResourceProvider(val pathResolver: ResourcePathResolver) {
    val stringsByLanguage: MutableMap<String, Map<String, String>> = HashMap()

    fun cacheResources(resources: Map<String, String>, languageCode: String) {
        stringsByLanguage[languageCode] = resources.mapKeys { it.key.lowercase(Locale.ROOT) }
    }
}
