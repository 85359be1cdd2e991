/*
 * Captures ResponseResultRpy<ChannelDetail> as a Gson TypeToken, keeping the generic argument past
 * type erasure.
 */
package com.sdk.func.installerdevicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.net.rpyBean.ChannelDetail
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy

class ChannelDetailTypeToken: TypeToken<ResponseResultRpy<ChannelDetail>>()
