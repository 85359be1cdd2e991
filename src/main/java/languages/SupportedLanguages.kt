package languages

/** The app's language codes, as the raw language_code_mapping names them. */
object SupportedLanguages {
    val supportedLanguageCodeList: List<String> = listOf("en-US", "zh-Hans", "zh-Hant")
}
