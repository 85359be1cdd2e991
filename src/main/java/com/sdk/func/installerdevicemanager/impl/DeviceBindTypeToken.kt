/*
 * Captures ResponseResultRpy<DeviceBindRpy> as a Gson TypeToken, keeping the generic argument past
 * erasure.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.net.rpyBean.DeviceBindRpy
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy

class DeviceBindTypeToken: TypeToken<ResponseResultRpy<DeviceBindRpy>>()
