package i18n

/** Chinese system language tags (lower case) under the app's language code they map to. */
object LanguageCodeMapping {
    val zhCodeMapping: Map<String, List<String>> = linkedMapOf(
        "zh-Hans" to listOf("zh-cn", "zh-sg", "zh-hans", "zh-hans-cn", "zh-hans-sg"),
        "zh-Hant" to listOf("zh-tw", "zh-hk", "zh-mo", "zh-hant", "zh-hant-tw", "zh-hant-hk", "zh-hant-mo")
    )
}
