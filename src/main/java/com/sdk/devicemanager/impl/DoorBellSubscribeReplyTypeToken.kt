/*
 * Captures ResponseResultRpy<Unit> as a runtime type so Gson can parse replies that carry no
 * payload.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class DoorBellSubscribeReplyTypeToken : TypeToken<ResponseResultRpy<Unit>>()
