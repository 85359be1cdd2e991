/*
 * Gives Gson the full ResponseResultRpy<Unit> type, surviving erasure, for this reply.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class RenameDeviceReplyTypeToken : TypeToken<ResponseResultRpy<Unit>>()
