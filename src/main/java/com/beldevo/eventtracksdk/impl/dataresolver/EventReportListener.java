/*
 * Listener contract for incoming event data: a start signal, single EventItem objects, and
 * per-page info maps.
 */
package com.beldevo.eventtracksdk.impl.dataresolver;

import com.beldevo.eventtracksdk.impl.bean.EventItem;

import java.util.Map;

//从业务层报送的数据
public interface EventReportListener {

    void onStart();

    void onEventItem(EventItem point);

    void onEventInfo(String pageName, Map<String, Object> eventInfo);

}
