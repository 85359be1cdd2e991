/*
 * Builds JSON bodies for the user-config endpoints and sends them through the shared network SDK
 * instance. Replies come back through callback objects that call toFavoriteBeans to turn response
 * items into FavoritesConfigData. A put reports the first returned item or null through
 * FirstFavoriteCallback. The channel-group list query reports a list that is never null, and empty
 * on failure, through FavoriteListCallback. requestPutConfig sends its json argument unchanged;
 * toJsonParams builds a one-element array, while the list query sends a bare object.
 */
package com.beldevo.devicecollection.impl

import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.devicecollection.bean.FavoriteConfigBean
import favorites.FavoritesConfigData

class FavoriteConfigRequests {

    fun requestPutConfig(json: String, callback: (Int, FavoritesConfigData?) -> Unit) {
        val fenveNiaSDK = FenveNiaSDK.getInstance()
        fenveNiaSDK.jsonRequestUrl(
            "/user/user-configs/put",
            json,
            FirstFavoriteCallback(callback, this)
        )
    }

    fun requestChannelGroupList(callback: (Int, List<FavoritesConfigData>) -> Unit) {
        val params = arrayOf<Pair<String, Any>>(
            "configType" to "channel-group",
            "returnValue" to true
        )
        // The list query sends the plain object, not wrapped in an array
        val entry = HashMap<String, Any>()
        params.forEach {
            entry[it.first] = it.second
        }
        // Produces e.g. {"configType":"channel-group","returnValue":true}, with key order left to
        // the HashMap.
        val body = GsonUtils.gson.toJson(entry)

        val fenveNiaSDK = FenveNiaSDK.getInstance()
        fenveNiaSDK.jsonRequestUrl(
            "/user/user-configs/list",
            body,
            FavoriteListCallback(callback, this)
        )
    }

    /**
     * Later pairs overwrite earlier ones with the same key; e.g. ("configType" to "x") yields
     * [{"configType":"x"}].
     */
    fun toJsonParams(vararg params: Pair<String, Any>): String {
        val entry = HashMap<String, Any>()
        params.forEach {
            entry[it.first] = it.second
        }
        val list = ArrayList<Any>().apply {
            add(entry)
        }
        return GsonUtils.gson.toJson(list)
    }


    /**
     * A null input yields an empty list; otherwise each item maps in order, passing id,
     * configName, configValue and updatedAt positionally.
     */
    fun toFavoriteBeans(list: List<FavoriteConfigBean>?): ArrayList<FavoritesConfigData> {
        val beanList = ArrayList<FavoritesConfigData>()
        list?.forEach {
            val favoriteBean = FavoritesConfigData(
                it.id, it.configName, it.configValue, it.updatedAt
            )
            beanList.add(favoriteBean)
        }
        return beanList
    }

}
