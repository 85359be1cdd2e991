/*
 * Maps each AppType to a new SearchDeviceInterface instance per call; the when has no else branch,
 * so every AppType must appear.
 */
package com.zalvolio.searchdevice.internal

import com.zalvolio.searchdevice.AppType
import com.zalvolio.searchdevice.SearchDeviceInterface

/**
 *Description  搜索设备工厂
 */
internal object SearchDeviceFactory {

    fun createSearchDevice(type: AppType): SearchDeviceInterface =
        when (type) {
            AppType.APP_PARTNER -> PartnerSearchDevice()
            AppType.APP_MAX -> SearchDevice()
        }

}
