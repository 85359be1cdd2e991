/*
 * Carries an optional task id, time range and paging cursor into updateParams, where null fields
 * leave the existing values unchanged.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.archive

import com.sdk.deviceaccessoperator.deviceCloud.core.inf.CloudClientListener
import time.DeviceTimeRange

data class CloudArchiveExInParams(
    val taskId: String? = null, val timeRange: DeviceTimeRange? = null, val lastId: String? = null
) : CloudClientListener()
