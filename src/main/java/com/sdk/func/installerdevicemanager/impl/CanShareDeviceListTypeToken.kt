/*
 * Captures the full generic type ResponseResultRpy<List<CanShareDevice>> so Gson can deserialize a
 * list-bearing reply.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.net.rpyBean.CanShareDevice
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy

class CanShareDeviceListTypeToken: TypeToken<ResponseResultRpy<List<CanShareDevice>>>()
