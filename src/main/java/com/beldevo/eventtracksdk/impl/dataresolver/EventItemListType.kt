package com.beldevo.eventtracksdk.impl.dataresolver

import com.google.gson.reflect.TypeToken
import com.beldevo.eventtracksdk.impl.bean.EventItem

/**
 * Gson type token for a list of event items.
 */
class EventItemListType : TypeToken<List<EventItem>>()
