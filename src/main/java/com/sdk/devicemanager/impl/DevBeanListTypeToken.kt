/*
 * Gives Gson the full ResponseResultRpy<List<DevBeanRpy>> type, which erasure would otherwise
 * lose.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.DevBeanRpy
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class DevBeanListTypeToken : TypeToken<ResponseResultRpy<List<DevBeanRpy>>>()
