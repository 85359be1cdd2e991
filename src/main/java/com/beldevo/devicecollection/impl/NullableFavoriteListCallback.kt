/*
 * Works like the list callback, but reports null instead of an empty list for failure, missing or
 * empty data, and parse errors. A non-null list therefore always holds at least one item.
 */
package com.beldevo.devicecollection.impl

import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.beldevo.devicecollection.bean.FavoriteConfigBean
import favorites.FavoritesConfigData
import logging2.AppLogger

class NullableFavoriteListCallback(
    val listener: (Int, List<FavoritesConfigData>?) -> Unit,
    val requester: FavoriteConfigRequests
) : FenveNiaSDK.FenveNiaJsonReqCallBack {
    override fun onFailed(code: Int, message: String?) {
        listener(code, null)
    }

    override fun onSuccess(rpy: String, url: String, code: Int) {
        try {
            val type = NullableFavoriteListTypeToken().type
            val rpyType = GsonUtils.gson.fromJson<ResponseResultRpy<List<FavoriteConfigBean>>>(rpy, type)
            // An empty data array becomes null, so callers can tell it apart from failure only by
            // the code.
            if (!rpyType.data.isNullOrEmpty()) {
                val beanList = requester.toFavoriteBeans(rpyType.data)
                listener(code, beanList)
            } else {
                listener(code, null)
            }
        } catch (t: Throwable) {
            // The listener receives null before the exception is logged.
            listener(code, null)
            AppLogger.logException(t)
        }
    }
}
