/*
 * Subclasses TypeToken so Gson can deserialize into ResponseResultRpy<DeviceCapabilityRpy> with
 * its type argument intact.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.DeviceCapabilityRpy
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class DeviceCapabilityRpyTypeToken : TypeToken<ResponseResultRpy<DeviceCapabilityRpy>>()
