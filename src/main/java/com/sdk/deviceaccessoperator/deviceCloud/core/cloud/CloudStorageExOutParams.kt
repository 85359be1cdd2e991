/*
 * Result handed to the dispatch callback: the raw section slice data and the first slice as JSON,
 * either of which may be null.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.cloud

import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudSectionSlicesData
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.CloudClientObserver

data class CloudStorageExOutParams(
    val sectionSliceList: List<CloudSectionSlicesData>? = null,
    val firstSliceObjJsonStr: String? = null,
) : CloudClientObserver()
