package i18n

/** The language used when the system's is not supported, and the supported ones. */
class LanguageConfig(val fallbackLanguageCode: String, val supportedLanguageCodeList: List<String>)
