package com.sdk.deviceaccessoperator.deviceCloud.business.data

/**
 * VRM_CurrentVideo renews the download urls of the current list, VRM_MoreVideo appends the next list.
 */
enum class VideoRefreshMode {
    VRM_CurrentVideo,
    VRM_MoreVideo
}
