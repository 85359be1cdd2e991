/*
 * Orders ChannelInfo objects ascending by chlIndx, using Kotlin's null-aware compareValues.
 */
package com.sdk.deviceaccess.cmd.config

import com.sdk.deviceaccess.bean.ChannelInfo

class ChannelIndexComparator : Comparator<ChannelInfo> {
    override fun compare(o1: ChannelInfo, o2: ChannelInfo): Int {
        return compareValues(o1.chlIndx, o2.chlIndx)
    }
}
