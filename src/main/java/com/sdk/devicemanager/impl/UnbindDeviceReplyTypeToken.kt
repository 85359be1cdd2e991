/*
 * Subclasses TypeToken so Gson sees ResponseResultRpy<Unit> despite erasure.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class UnbindDeviceReplyTypeToken : TypeToken<ResponseResultRpy<Unit>>()
