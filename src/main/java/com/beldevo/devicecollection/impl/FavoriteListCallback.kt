/*
 * Turns a list-query reply into FavoritesConfigData items and hands the listener the request code
 * with a list that is never null.
 */
package com.beldevo.devicecollection.impl

import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.beldevo.devicecollection.bean.FavoriteConfigBean
import favorites.FavoritesConfigData
import logging2.AppLogger

class FavoriteListCallback(
    val listener: (Int, List<FavoritesConfigData>) -> Unit,
    val requester: FavoriteConfigRequests
) : FenveNiaSDK.FenveNiaJsonReqCallBack {

    /**
     * Failure gives an empty list rather than null, so only the code tells a failed request apart
     * from an empty result.
     */
    override fun onFailed(code: Int, message: String?) {
        val beanList = ArrayList<FavoritesConfigData>()
        listener(code, beanList)
    }

    override fun onSuccess(rpy: String, url: String, code: Int) {
        try {
            // The token subclass keeps the nested generic type, so Gson builds FavoriteConfigBean
            // items.
            val type = FavoriteListTypeToken().type
            val rpyType = GsonUtils.gson.fromJson<ResponseResultRpy<List<FavoriteConfigBean>>>(rpy, type)
            val beanList = requester.toFavoriteBeans(rpyType.data)
            listener(code, beanList)
        } catch (t: Throwable) {
            // Any parse or mapping error still reports an empty list, before the error is logged.
            listener(code, ArrayList())
            AppLogger.logException(t)
        }
    }
}
