/*
 * Checks how UrlConfigManager builds its URL beans from the default Locale and from a saved
 * environment. Each test sets the locale before init, since the area and root domain follow it.
 * tearDown clears any saved environment and restores Locale.US, so no state reaches the next test.
 */
package com.sdk.common.datadefine.urlcofig

import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UrlConfigManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        UrlConfigManager.clearEnvironmentConfig()
        Locale.setDefault(Locale.US)
    }

    @Test
    fun buildsServerUrlsFromTheCountrysRootDomainAndFallsBackToTheDefaultArea() {
        Locale.setDefault(Locale.GERMANY)
        assertTrue(UrlConfigManager.init(context))
        assertEquals("https://app-api20.eu.cloud.example", UrlConfigManager.curUrlBean.cloudUrl)
        assertEquals("cli-nat20.eu.cloud.example:7968", UrlConfigManager.curUrlBean.nat2Url)
        assertEquals("https://app-log20.eu.cloud.example:443", UrlConfigManager.domainReleaseUrlBean.logUrl)
        // The area reported is the locale's country code: DE for Locale.GERMANY.
        assertEquals("DE", UrlConfigManager.getCurrentArea())

        // ZZ matches no known area, so init still succeeds and falls back to the us domain.
        Locale.setDefault(Locale("xx", "ZZ"))
        assertTrue(UrlConfigManager.init(context))
        assertEquals("https://app-api20.us.cloud.example", UrlConfigManager.curUrlBean.cloudUrl)
    }

    @Test
    fun savedEnvironmentPointsTheUrlsAtAnotherServerUntilCleared() {
        Locale.setDefault(Locale.US)
        UrlConfigManager.init(context)
        val server = "http://127.0.0.1:18080"
        // The first Item carries only areas and the second the servers, and the http value
        // replaces cloudUrl at once, without another init.
        UrlConfigManager.updateEnvironmentConfig(
            EnvironmentConfig("local", listOf(Item(areas = listOf("FR")), Item(nat2 = "127.0.0.1:7968", http = server)))
        )
        assertEquals(server, UrlConfigManager.curUrlBean.cloudUrl)

        // A fresh start reads the saved environment back; the log URL it leaves empty keeps the template.
        assertTrue(UrlConfigManager.init(context))
        assertEquals(server, UrlConfigManager.curUrlBean.cloudUrl)
        assertEquals("127.0.0.1:7968", UrlConfigManager.curUrlBean.nat2Url)
        assertEquals("https://app-log20.us.cloud.example:443", UrlConfigManager.curUrlBean.logUrl)
        // domainReleaseUrlBean keeps the templated release URLs while curUrlBean points at the
        // saved server.
        assertEquals("https://app-api20.us.cloud.example", UrlConfigManager.domainReleaseUrlBean.cloudUrl)

        // Once the saved environment is cleared, init returns to the templated domain.
        UrlConfigManager.clearEnvironmentConfig()
        UrlConfigManager.init(context)
        assertEquals("https://app-api20.us.cloud.example", UrlConfigManager.curUrlBean.cloudUrl)
    }
}
