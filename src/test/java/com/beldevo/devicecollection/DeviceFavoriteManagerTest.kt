package com.beldevo.devicecollection

import cloudserver.CloudServer
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.devicecollection.data.FavoriteItemIdType
import favoritemanager.FavoriteManagerHolder
import favorites.FavoriteConfig
import favorites.FavoriteItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * Favourite channel groups through the holder the collection plugin calls, against the cloud
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceFavoriteManagerTest {
    private lateinit var server: CloudServer
    private val sdk = FenveNiaSDK.getInstance()
    private val manager get() = FavoriteManagerHolder.manager

    @Before
    fun setUp() {
        server = CloudServer.start(0)
        sdk.init(RuntimeEnvironment.getApplication(), server.url(), null, FenveNiaSDK.SERVICE_TYPE_SPL)
        sdk.start()
        val login = CompletableFuture<Boolean>()
        sdk.visitorLogin("{\"appType\": 2, \"uuid\": \"phone-fav\"}", object : FenveNiaSDK.FenveNiaVistorLoginObserver {
            override fun onVistorLoginSuccess() { login.complete(true) }
            override fun onVistorLoginFailed(code: Int) { login.complete(false) }
        })
        assertTrue(login.get(10, TimeUnit.SECONDS))
    }

    @After
    fun tearDown() {
        sdk.clearLoginInfo()
        server.stop()
    }

    private fun <T> await(block: (CompletableFuture<T>) -> Unit): T =
        CompletableFuture<T>().also(block).get(10, TimeUnit.SECONDS)

    private fun all(): List<FavoriteConfig> =
        await<List<FavoriteConfig>> { f -> manager.getAllFavorites(true) { _, list -> f.complete(list) } }

    @Test
    fun createListRenameReorderDelete() {
        val item = FavoriteItem("dev-1", FavoriteItemIdType.deviceId, "Door", 1, "Gate")
        val home = await<Pair<Int, FavoriteConfig?>> { f -> manager.createFavorites("Home", arrayListOf(item)) { c, d -> f.complete(c to d) } }
        assertEquals(200, home.first)
        val office = await<Pair<Int, FavoriteConfig?>> { f -> manager.createFavorites("Office", arrayListOf()) { c, d -> f.complete(c to d) } }
        val homeId = home.second!!.configId
        val officeId = office.second!!.configId

        assertEquals(setOf("Home", "Office"), all().map { it.name }.toSet())
        assertEquals(listOf("Gate"), manager.getChannelList(homeId).map { it.channelName })
        // A second group under a name already taken is refused before any request.
        assertEquals(102002, await<Int> { f -> manager.createFavorites("Home", arrayListOf()) { c, _ -> f.complete(c) } })

        assertEquals(200, await<Int> { f -> manager.modifyFavoritesName(homeId, "House") { c, _ -> f.complete(c) } })
        assertEquals(200, await<Int> { f -> manager.resortCollection(listOf(officeId, homeId)) { f.complete(it) } })
        val sorted = all().associate { it.configId to it }
        assertEquals("House", sorted[homeId]!!.name)
        assertEquals(0, sorted[officeId]!!.sort)
        assertEquals(1, sorted[homeId]!!.sort)

        assertEquals(200, await<Int> { f -> manager.deleteFavorites(listOf(officeId)) { f.complete(it) } })
        assertEquals(listOf(homeId), all().map { it.configId })
        assertEquals(102001, await<Int> { f -> manager.deleteFavorites(listOf(officeId)) { f.complete(it) } })
    }
}
