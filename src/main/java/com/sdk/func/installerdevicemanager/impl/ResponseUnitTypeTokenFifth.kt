/*
 * Captures ResponseResultRpy<Unit> as a Gson TypeToken, for replies carrying no content.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy

class ResponseUnitTypeTokenFifth: TypeToken<ResponseResultRpy<Unit>>()
