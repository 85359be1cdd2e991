/*
 * Captures ResponseResultRpy<DeviceDetailInfoRpy> so Gson can deserialize the reply with its typed
 * content.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.net.rpyBean.DeviceDetailInfoRpy
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy

class DeviceDetailInfoTypeToken: TypeToken<ResponseResultRpy<DeviceDetailInfoRpy>>()
