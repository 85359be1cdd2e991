/*
 * Subclasses Gson's TypeToken so the full generic type ResponseResultRpy<DeviceDetailInfoRpy> is
 * kept past erasure for parsing.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.DeviceDetailInfoRpy
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class DeviceDetailTypeToken : TypeToken<ResponseResultRpy<DeviceDetailInfoRpy>>()
