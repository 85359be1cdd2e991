/*
 * Captures the generic type ResponseResultRpy<List<DeviceBaseInfo>> in a Gson TypeToken, so
 * parsing keeps the list element type.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.bean.DeviceBaseInfo
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

class DeviceBaseInfoListToken : TypeToken<ResponseResultRpy<List<DeviceBaseInfo>>?>() {

}
