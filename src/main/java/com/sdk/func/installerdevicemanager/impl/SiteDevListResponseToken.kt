/*
 * Gson TypeToken capturing ResponseResultRpy<SiteDevListBean>, so deserialization can see the full
 * generic type.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy
import com.sdk.func.installerdevicemanager.net.rpyBean.SiteDevListBean

class SiteDevListResponseToken : TypeToken<ResponseResultRpy<SiteDevListBean>>()
