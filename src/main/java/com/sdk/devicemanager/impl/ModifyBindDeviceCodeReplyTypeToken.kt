/*
 * Gives Gson the ResponseResultRpy<Unit> type so erasure does not lose it.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class ModifyBindDeviceCodeReplyTypeToken : TypeToken<ResponseResultRpy<Unit>>()
