/*
 * Gson TypeToken capturing ResponseResultRpy<Unit>, keeping the generic type despite erasure.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy

class RemoveDeviceReplyTypeToken : TypeToken<ResponseResultRpy<Unit>>()
