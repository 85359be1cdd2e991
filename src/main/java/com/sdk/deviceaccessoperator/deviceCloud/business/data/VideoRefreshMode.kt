package com.sdk.deviceaccessoperator.deviceCloud.business.data

/**
 * REFRESH renews the download urls of the current list, MORE appends the next list.
 */
enum class VideoRefreshMode {
    REFRESH,
    MORE
}
