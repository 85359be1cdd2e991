/*
 * Subclasses TypeToken to keep ResponseResultRpy<Unit> as a runtime type for Gson.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class ModifyNoBindDeviceInfoReplyTypeToken : TypeToken<ResponseResultRpy<Unit>>()
