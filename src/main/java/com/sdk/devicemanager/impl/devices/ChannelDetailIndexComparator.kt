/*
 * Orders ChannelDetail items by chlIndex, lowest index first, for sorting channel lists.
 */
package com.sdk.devicemanager.impl.devices

import com.sdk.devicemanager.net.rpyBean.ChannelDetail

/**
 * 通道详情索引排序比较器
 */
internal class ChannelDetailIndexComparator : Comparator<ChannelDetail> {
    override fun compare(
        o1: ChannelDetail,
        o2: ChannelDetail
    ): Int {
        // compareValues gives negative, zero or positive as o1's index is below, equal to or above
        // o2's.
        return compareValues(o1.chlIndex, o2.chlIndex)
    }
}
