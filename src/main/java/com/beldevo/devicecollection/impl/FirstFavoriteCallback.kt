/*
 * Parses a config reply and gives the listener only its first item, or null when the request
 * fails, the data is null or empty, or parsing throws.
 */
package com.beldevo.devicecollection.impl

import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.beldevo.devicecollection.bean.FavoriteConfigBean
import favorites.FavoritesConfigData
import logging2.AppLogger

class FirstFavoriteCallback(
    val listener: (Int, FavoritesConfigData?) -> Unit,
    val requester: FavoriteConfigRequests
) : FenveNiaSDK.FenveNiaJsonReqCallBack {
    override fun onFailed(code: Int, message: String?) {
        listener(code, null)
    }

    override fun onSuccess(rpy: String, url: String, code: Int) {
        try {
            val type = FirstFavoriteTypeToken().type
            val rpyType = GsonUtils.gson.fromJson<ResponseResultRpy<List<FavoriteConfigBean>>>(rpy, type)
            // Checking emptiness first keeps beanList[0] from throwing; every item is converted,
            // but only the first one is passed on.
            if (!rpyType.data.isNullOrEmpty()) {
                val beanList = requester.toFavoriteBeans(rpyType.data)
                listener(code, beanList[0])
            } else {
                listener(code, null)
            }
        } catch (t: Throwable) {
            // The code is still forwarded on a parse error, so a success code can arrive paired
            // with null.
            listener(code, null)
            AppLogger.logException(t)
        }
    }
}
