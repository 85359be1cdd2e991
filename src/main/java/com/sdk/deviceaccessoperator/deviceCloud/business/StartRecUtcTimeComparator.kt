/*
 * Orders cloud events ascending by their section's startRecUtcTime.
 */
package com.sdk.deviceaccessoperator.deviceCloud.business

import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudEventBean

/**
 * 按事件起始UTC时间升序排序的比较器
 */
class StartRecUtcTimeComparator : Comparator<CloudEventBean> {
    override fun compare(e1: CloudEventBean, e2: CloudEventBean): Int {
        // Equal times return 0, so a stable sort keeps their original order.
        return compareValues(
            e1.section.startRecUtcTime,
            e2.section.startRecUtcTime
        )
    }
}
