/*
 * Gson type token that keeps List<DeviceInfo> available at runtime.
 */
package com.sdk.devicemanager.utils

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.dao.DeviceInfo

class DeviceInfoListType : TypeToken<List<DeviceInfo>>()
