/*
 * Subclasses Gson's TypeToken so the full generic type ResponseResultRpy<ChannelDetail> is kept
 * past erasure and can drive parsing.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.ChannelDetail
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class ChannelDetailTypeToken : TypeToken<ResponseResultRpy<ChannelDetail>>()
