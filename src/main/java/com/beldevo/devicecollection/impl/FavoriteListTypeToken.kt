/*
 * Keeps the generic reply type ResponseResultRpy<List<FavoriteConfigBean>> at runtime for Gson
 * deserialization.
 */
package com.beldevo.devicecollection.impl

import com.google.gson.reflect.TypeToken
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.beldevo.devicecollection.bean.FavoriteConfigBean

class FavoriteListTypeToken : TypeToken<ResponseResultRpy<List<FavoriteConfigBean>>>()
