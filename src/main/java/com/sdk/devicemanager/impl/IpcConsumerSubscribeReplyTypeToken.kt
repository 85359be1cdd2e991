/*
 * Captures ResponseResultRpy<Unit> for Gson, for replies parsed without a payload type.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class IpcConsumerSubscribeReplyTypeToken : TypeToken<ResponseResultRpy<Unit>>()
