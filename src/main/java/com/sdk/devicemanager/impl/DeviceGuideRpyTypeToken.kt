/*
 * Captures ResponseResultRpy<DeviceGuideRpy> as a runtime type so Gson keeps the generic argument
 * when deserializing.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.DeviceGuideRpy
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class DeviceGuideRpyTypeToken : TypeToken<ResponseResultRpy<DeviceGuideRpy>>()
