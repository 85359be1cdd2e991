/*
 * Gives the same ordering as the config package comparator: ascending chlIndx, compared through
 * compareValues.
 */
package com.sdk.deviceaccess.cmd.config.xmlProcessorImp

import com.sdk.deviceaccess.bean.ChannelInfo

class ChannelIndexComparator : Comparator<ChannelInfo> {
    override fun compare(o1: ChannelInfo, o2: ChannelInfo): Int {
        return compareValues(o1.chlIndx, o2.chlIndx)
    }
}
