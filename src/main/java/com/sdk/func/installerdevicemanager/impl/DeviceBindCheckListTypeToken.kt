/*
 * Captures ResponseResultRpy<List<DeviceBindCheckRpy>> so Gson can build a reply whose content is
 * that list.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.net.rpyBean.DeviceBindCheckRpy
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy

class DeviceBindCheckListTypeToken: TypeToken<ResponseResultRpy<List<DeviceBindCheckRpy>>>()
