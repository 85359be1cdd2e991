/*
 * Keeps an in-memory cache of favorites folders loaded from the cloud and sends create, delete,
 * rename, reorder and item edits to the server. Most edits first check the cache: a missing id
 * gives 102001, a duplicate name 102002, and more than 32 items 102003. Any change to the cache
 * happens only on a 200 reply. Listing and counting reuse the cache for 30 seconds after
 * lastFetchTime unless forced; otherwise they replace it with the server list. A folder's value is
 * a JSON string with "sort" and "channelList" keys, built by buildSortConfigJson and parsed back
 * by getChannelList.
 */
package com.beldevo.devicecollection.impl

import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import favorites.FavoriteConfig
import favorites.FavoriteItem
import favorites.FavoritesConfigData
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * 收藏夹数据管理类，默认实例为[instance]
 */
class DeviceFavoriteManager {

    /**
     * Start of the 30-second cache window. It starts at 0, so the first check on a non-empty cache
     * is stale. It is set only when the cache is non-empty, stale and the call is not forced, so
     * an empty cache refetches on every call.
     */
    private var lastFetchTime: Long = 0
    private val client = FavoriteConfigRequests()
    /**
     * A copy-on-write list, so iteration in the lookups below sees a snapshot even if a request
     * callback replaces or edits the list meanwhile.
     */
    private val favorites = CopyOnWriteArrayList<FavoritesConfigData>()

    //#region 收藏夹操作

    fun createFavorites(
        name: String,
        initialChannelList: ArrayList<FavoriteItem>,
        onComplete: (Int, FavoriteConfig?) -> Unit
    ) {
        // Name checking, 102002: duplicate name
        if (favorites.any { it.name == name }) {
            // Name uniqueness is checked only against the cached folders, before any request is
            // sent.
            return onComplete?.invoke(102002, null)!!
        }
        // A new folder carries a null sort, and its value holds the initial channel list.
        val value = buildSortConfigJson(null, initialChannelList)
        client.requestPutConfig(
            client.toJsonParams(
                Pair("configType", "channel-group"),
                Pair("configName", name),
                Pair("configValue", value)
            ),
        ) { code, data ->
            if (code == 200) {
                if (data != null) {
                    // The server's created record is inserted at index 0, so it lists first until
                    // the next reload replaces the cache.
                    favorites.add(0, data)
                }
                onComplete.invoke(code, data?.toConfig())
            } else {
                onComplete.invoke(code, null)
            }
        }
    }

    fun deleteFavorites(favoritesIds: List<String>, onComplete: (Int) -> Unit) {
        // Only cached ids are removed locally, but the whole favoritesIds list is sent to the
        // server.
        val dataList = favorites.filter { favoritesIds.contains(it.configId) }
        if (dataList.isEmpty()) {
            // 102001: favorites not found
            onComplete?.invoke(102001)!!
            return
        }
        val data = GsonUtils.gson.toJson(favoritesIds)
        FenveNiaSDK.getInstance()
            .jsonRequestUrl("/user/user-configs/delete", data, CodeOnlyCallback { code ->
                if (code == 200) {
                    // Removes the same record instances matched before the request.
                    favorites.removeAll(dataList)
                }
                onComplete.invoke(code)
            })
    }

    fun favoritesCount(onComplete: (Int) -> Unit) {
        if (favorites.isNotEmpty()) {
            val curTime = System.currentTimeMillis()
            // Example: with a non-empty cache last fetched 10,000 ms ago, the cached size is
            // returned with no request. At 31,000 ms the window restarts and the server list is
            // fetched.
            if (curTime - lastFetchTime < 30000) {
                onComplete.invoke(favorites.size)
                return
            }
            lastFetchTime = curTime
        }
        client.requestChannelGroupList { code, list ->
            if (code == 200 && list != null) {
                favorites.clear()
                favorites.addAll(list)
            }
            // On failure, the previous cached size is reported and no error code is passed on.
            onComplete.invoke(favorites.size)
        }
    }

    /**
     * 强制刷新将会绕过30s缓存时间，直接请求云端最新数据
     * @param forceRequest 强制刷新
     * @param onComplete 完成回调，返回所有收藏夹信息，封装为[FavoriteConfig]
     */
    fun getAllFavorites(
        forceRequest: Boolean,
        onComplete: (Int, List<FavoriteConfig>) -> Unit
    ) {
        if (favorites.isNotEmpty()) {
            // forceRequest skips the window check and leaves lastFetchTime unchanged.
            if (!forceRequest) {
                val curTime = System.currentTimeMillis()
                if (curTime - lastFetchTime < 30000) {
                    onComplete.invoke(
                        200,
                        favorites.map {
                            it.toConfig()
                        })
                    return
                }
                lastFetchTime = curTime
            }
        }
        client.requestChannelGroupList { code, data ->
            if (code == 200 && data != null) {
                favorites.clear()
                favorites.addAll(data)
            }
            // The callback receives the server list mapped directly, with whatever code came back,
            // whenever data is non-null.
            if (data != null) {
                onComplete.invoke(code, data.map {
                    it.toConfig()
                })
            }
        }
    }

    /**
     * Looks only in the cache, so it returns null until a list or create call has filled it.
     */
    fun findFavorite(favoritesId: String): FavoriteConfig? {
        val favorites = favorites.firstOrNull { it.configId == favoritesId }
        return favorites?.toConfig()
    }

    /**
     * 获取某个指定的收藏夹下的所有设备。注意，因为结果是即时解析的，如果结果很多可能会额外耗时，请勿在主线程处理
     * @param favoritesId 收藏夹ID
     * @return [FavoriteItem]列表
     */
    fun getChannelList(favoritesId: String): ArrayList<FavoriteItem> {
        val fav = favorites.firstOrNull { it.configId == favoritesId }
        if (fav == null) {
            return arrayListOf()
        }

        // Malformed JSON or a failing item parse yields an empty list instead of throwing. A
        // missing channelList also gives an empty list.
        val list = try {
            val jsonArray =
                JSONObject(fav.value.toByteArray().toString(Charsets.UTF_8)).optJSONArray("channelList")
            val list = arrayListOf<FavoriteItem>()
            if (jsonArray != null) {
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val item = FavoriteItem.fromJson(jsonObject)
                    // Items that fromJson rejects as null are skipped, so the result can be
                    // shorter than the stored array.
                    if (item != null) {
                        list.add(item)
                    }
                }
            }
            list
        } catch (e: Exception) {
            null
        }
        return list ?: arrayListOf()
    }

    fun modifyFavoritesInfo(
        configId: String,
        newName: String,
        newSort: Long,
        newChannelList: ArrayList<FavoriteItem>,
        onComplete: (Int, String) -> Unit
    ) {
        val configData = favorites.firstOrNull { it.configId == configId }
        if (configData == null) {
            onComplete.invoke(102001, configId)
            return
        }

        // Keeping the current name is allowed; only a different name is checked against the other
        // folders.
        if (configData.name != newName) {
            val collectName = favorites.firstOrNull { it.name == newName }
            if (collectName != null) {
                onComplete.invoke(102002, configId)
                return
            }
        }

        // Build value
        val value = buildSortConfigJson(newSort, newChannelList)

        // Sending the id updates the existing record. After a 200 reply, the cache stores the same
        // name and value string that were sent.
        client.requestPutConfig(
            client.toJsonParams(
                Pair("configType", "channel-group"),
                Pair("id", configId),
                Pair("configName", newName),
                Pair("configValue", value)
            ),
        ) { code, _ ->
            if (code == 200) {
                configData.name = newName
                configData.value = value
            }
            onComplete.invoke(code, configId)
        }
    }

    fun modifyFavoritesName(
        configId: String,
        newName: String,
        onComplete: (Int, String) -> Unit
    ) {
        val configData = favorites.firstOrNull { it.configId == configId }
        if (configData == null) {
            onComplete.invoke(102001, configId)
            return
        }

        // Unlike modifyFavoritesInfo, an unchanged name is reported as 102002 and no request is
        // made.
        if (configData.name == newName) {
            onComplete.invoke(102002, configId)
            return
        }

        client.requestPutConfig(
            client.toJsonParams(
                Pair("configType", "channel-group"),
                Pair("id", configId),
                Pair("configName", newName)
            ),
        ) { code, _ ->
            if (code == 200) {
                configData.name = newName
            }
            onComplete.invoke(code, configId)
        }
    }

    /**
     * 重新排序收藏夹
     * @param newSortList 收藏夹id的新顺序
     * @param onComplete 返回重新排序结果
     */
    fun resortCollection(newSortList: List<String>, onComplete: (Int) -> Unit) {
        // Each folder's sort is its index in newSortList. For example, ["b","a"] sends b with
        // {"sort":0} and a with {"sort":1}. Here configValue holds only sort.
        val params = newSortList.mapIndexed { i, favoritesId ->
            val configValue =
                JSONObject(mapOf("sort" to i)).toString()

            hashMapOf(
                "id" to favoritesId,
                "configType" to "channel-group",
                "configValue" to configValue
            )
        }
        val json = GsonUtils.gson.toJson(params)
        // All folders go in one batch request. The cached folders are left as they are, and only
        // the result code is passed on.
        FenveNiaSDK.getInstance()
            .jsonRequestUrl("/user/user-configs/put", json, NullableFavoriteListCallback({ code, _ ->
                onComplete.invoke(code)
            }, client))
    }

    /**
     * 修改收藏夹设备列表并同时修改顺序值
     * @param configId 收藏夹Id
     * @param newSort 新的排序值
     * @param newChannelList 新的设备列表，最多32个
     * @param onComplete 回调
     */
    fun updateItems(
        configId: String,
        newSort: Long,
        newChannelList: ArrayList<FavoriteItem>,
        onComplete: (Int, String) -> Unit
    ) {
        // 102003: channel list too long
        if (newChannelList.size > 32) {
            // The 32-item cap is checked before the cache lookup, so an oversized list reports
            // 102003 even for an unknown id.
            onComplete.invoke(102003, configId)
            return
        }
        val configData = favorites.firstOrNull { it.configId == configId }
        if (configData == null) {
            onComplete.invoke(102001, configId)
            return
        }

        // Build value
        val value = buildSortConfigJson(newSort, newChannelList)

        client.requestPutConfig(
            client.toJsonParams(
                Pair("configType", "channel-group"),
                Pair("id", configId),
                Pair("configValue", value)
            ),
        ) { code, _ ->
            if (code == 200) {
                configData.value = value
            }
            onComplete.invoke(code, configId)
        }
    }
    //#endregion

    companion object {
        /**
         * Shared default instance; every caller using it shares one cache and fetch window.
         */
        val instance = DeviceFavoriteManager()

        /**
         * Each item is converted through toMap. Any exception turns the result into "{}", which
         * getChannelList reads back as an empty list.
         */
        private fun buildSortConfigJson(sort: Long?, list: MutableList<FavoriteItem>): String {
            return try {
                JSONObject(
                    mapOf(
                        "sort" to sort,
                        "channelList" to list.map {
                            it.toMap()
                        }
                    )
                ).toString()
            } catch (e: Exception) {
                "{}"
            }
        }
    }
}
