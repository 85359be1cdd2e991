/*
 * Subclasses Gson's TypeToken so the full generic type ResponseResultRpy<DeviceBindCheckRpy> is
 * kept past erasure for parsing.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.DeviceBindCheckRpy
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class DeviceBindCheckTypeToken : TypeToken<ResponseResultRpy<DeviceBindCheckRpy>>()
