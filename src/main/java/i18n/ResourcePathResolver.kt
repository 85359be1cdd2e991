package i18n

/**
 * Names the asset that holds a language's strings.
 */
interface ResourcePathResolver {
    fun getJsonFilePath(languageCode: String): String
}
