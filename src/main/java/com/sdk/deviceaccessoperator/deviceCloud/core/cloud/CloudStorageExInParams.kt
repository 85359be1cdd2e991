/*
 * Request parameters for cloud slice and section queries; the nullable vars are merged in field by
 * field, and downloadType, default 1, goes into every slice map.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.cloud

import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudSectionBean
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.CloudClientListener

data class CloudStorageExInParams(
    var sn: String? = null,
    var chlIndex: Int? = null,
    var date: String? = null,
    var storageId: String? = null,
    var sections: List<CloudSectionBean>? = null,
    val downloadType: Int = 1,
    val downloadUrlExpTime: Int = 3600
) : CloudClientListener()
