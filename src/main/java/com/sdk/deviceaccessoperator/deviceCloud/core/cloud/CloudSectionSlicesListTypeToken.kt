package com.sdk.deviceaccessoperator.deviceCloud.core.cloud

import com.google.gson.reflect.TypeToken
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudSectionSlicesData
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy

/**
 * 获取Section下分片列表返回Token
 */
class CloudSectionSlicesListTypeToken : TypeToken<ResponseResultRpy<List<CloudSectionSlicesData>>>()
