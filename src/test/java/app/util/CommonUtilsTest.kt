/*
 * Checks CommonUtils' localized lookup. The startup task must set "en-US" and load its strings.
 * With a hand-filled provider, lookups follow the current language code, match "CONFIRM" to
 * "confirm", and return the key when the language or entry is missing. tearDown resets both static
 * fields, so each test starts with no provider and an empty code.
 */
package app.util

import com.beldevo.superlive2.sartuptask.LanguageStartupTask
import i18n.JsonFileResourceProvider
import i18n.ResourcePathResolver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    @After
    fun tearDown() {
        CommonUtils.resourceProvider = null
        CommonUtils.languageCode = ""
    }

    @Test
    fun theLanguageTaskLoadsTheStringsOfThePhonesLanguage() {
        LanguageStartupTask.onInit(RuntimeEnvironment.getApplication())
        assertEquals("en-US", CommonUtils.languageCode)
        assertEquals("Scan the QR code", CommonUtils.getLocalizedString("SLT_scan_title"))
    }

    @Test
    fun localizedStringsComeFromTheCurrentLanguageAndFallBackToTheKey() {
        // With no provider yet, the lookup returns the key itself.
        assertEquals("SLT_scan_title", CommonUtils.getLocalizedString("SLT_scan_title"))

        val provider = JsonFileResourceProvider(object : ResourcePathResolver {
            override fun getJsonFilePath(languageCode: String) = "langs/$languageCode.json"
        })
        provider.cacheResources(mapOf("SLT_scan_title" to "Scan", "confirm" to "OK"), "en-US")
        provider.cacheResources(mapOf("SLT_scan_title" to "Scannen"), "de-DE")
        CommonUtils.resourceProvider = provider
        CommonUtils.languageCode = "de-DE"

        assertEquals("Scannen", CommonUtils.getLocalizedString("SLT_scan_title"))
        // de-DE has no "confirm" entry, and the en-US value is not used for it; the key comes
        // back.
        assertEquals("confirm", CommonUtils.getLocalizedString("confirm"))
        CommonUtils.languageCode = "en-US"
        assertEquals("OK", CommonUtils.getLocalizedString("CONFIRM"))
        CommonUtils.languageCode = "fr-FR"
        // fr-FR has nothing cached, so the key is returned.
        assertEquals("confirm", CommonUtils.getLocalizedString("confirm"))
    }
}
