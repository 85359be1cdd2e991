/*
 * Captures the full generic type of the wrapped archive list response, so that Gson can
 * deserialize it despite type erasure.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.archive

import com.google.gson.reflect.TypeToken
import com.sdk.deviceaccessoperator.net.rpyBean.ArchiveVideoListResponse
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy

internal class ArchiveVideoListTypeToken : TypeToken<ResponseResultRpy<ArchiveVideoListResponse>>()
