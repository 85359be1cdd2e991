/*
 * Captures ResponseResultRpy<List<SiteTypeBean>> so Gson can build a reply holding that list.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.bean.SiteTypeBean
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy

class SiteTypeBeanListTypeToken: TypeToken<ResponseResultRpy<List<SiteTypeBean>>>()
