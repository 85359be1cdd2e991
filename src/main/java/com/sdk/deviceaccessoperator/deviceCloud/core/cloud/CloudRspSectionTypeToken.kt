package com.sdk.deviceaccessoperator.deviceCloud.core.cloud

import com.google.gson.reflect.TypeToken
import com.sdk.deviceaccessoperator.deviceCloud.core.data.CloudRspSectionData
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy

/**
 * 获取Storage下Section返回Token
 */
class CloudRspSectionTypeToken : TypeToken<ResponseResultRpy<CloudRspSectionData>>()
