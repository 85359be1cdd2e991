/*
 * Captures ResponseResultRpy<SiteInfo> so Gson can deserialize a reply with SiteInfo content.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.bean.SiteInfo
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy

class SiteInfoTypeToken: TypeToken<ResponseResultRpy<SiteInfo>>()
