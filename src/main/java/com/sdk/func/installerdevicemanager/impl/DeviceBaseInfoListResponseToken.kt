/*
 * Gson TypeToken capturing ResponseResultRpy<List<DeviceBaseInfo>>, so the generic element type
 * survives erasure.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.bean.DeviceBaseInfo
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy

class DeviceBaseInfoListResponseToken : TypeToken<ResponseResultRpy<List<DeviceBaseInfo>>>()
