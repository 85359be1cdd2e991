package com.beldevo.eventtracksdk.impl.dataresolver;

import java.util.List;
import java.util.Map;

/**
 * 通用事件数据上报器--批量上报数据
 *
 */
public interface BatchDataReporter {

    /**
     * 上报接口和数据
     * @param eventItemList 事件数据列表
     */
    void batchDataReport(List<Map<String, Object>> eventItemList);

}
