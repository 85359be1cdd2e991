/*
 * Captures ResponseResultRpy<Unit> for Gson, for replies with no useful content.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy

class ResponseUnitTypeToken: TypeToken<ResponseResultRpy<Unit>>()
