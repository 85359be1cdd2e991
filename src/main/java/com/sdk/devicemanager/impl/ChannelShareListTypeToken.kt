/*
 * Subclasses Gson's TypeToken so the generic ResponseResultRpy<ChannelShareListRpy> type survives
 * erasure for deserialization.
 */
package com.sdk.devicemanager.impl

import com.google.gson.reflect.TypeToken
import com.sdk.devicemanager.net.rpyBean.ChannelShareListRpy
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy

internal class ChannelShareListTypeToken : TypeToken<ResponseResultRpy<ChannelShareListRpy>>()
