package com.beldevo.eventtracksdk.impl.dataresolver;

import java.util.Map;

/**
 * 通用事件数据上报器--单条上报数据
 */
public interface SingleEventReporter {

    /**
     * 不带事件数据的单条事件上报接口
     * @param eventItem 事件项
     */
    void singleEventDataReport(Map<String, Object> eventItem);

    /**
     * 带事件数据的单条事件上报接口
     * @param url 上报接口
     * @param dataJson 事件数据
     */
    void singleEventInfoReport(String url, Map<String, Object> dataJson);

}
