/*
 * Represents one tracked event made of four event fields plus the inherited device and user
 * fields. The superclass is built with its defaults, so those inherited fields must be set
 * afterwards through their var properties. Equality, hashing and toString use only the four event
 * fields. toMap serializes the whole object, base fields included, into a String-keyed map.
 */
package com.beldevo.eventtracksdk.impl.bean

import com.google.gson.annotations.SerializedName
import com.sdk.common.utils.GsonUtils

/*****
 * @Class:EventItem 事件数据类
 */
data class EventItem(

        @field:SerializedName("createTime")
        var createTime: Long = 0,

        @field:SerializedName("eventType")
        var eventType: String = "",

        @field:SerializedName("eventModule")
        var eventModule: String = "",

        @field:SerializedName("eventName")
        var eventName: String = ""

) : BaseEventItem() {
    /**
     * Base-class fields are ignored, so two events that differ only in userId or uuid are equal
     * and collapse in sets or map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventItem) return false

        if (createTime != other.createTime) return false
        if (eventType != other.eventType) return false
        if (eventModule != other.eventModule) return false
        if (eventName != other.eventName) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same four fields as equals, so equal events always hash alike; each step
        // multiplies the running value by 31 and adds the next field's hash.
        var result = createTime.hashCode()
        result = 31 * result + eventType.hashCode()
        result = 31 * result + eventModule.hashCode()
        result = 31 * result + eventName.hashCode()
        return result
    }

    fun toMap(): Map<String, Any?>? {
        val json = GsonUtils.gson.toJson(this)
        if (json != null) {
            // The cast throws if the parsed result is not a HashMap, and non-String keys are
            // dropped when copying into safeMap.
            val unsafeMap = GsonUtils.parseWithMapper(json) as HashMap<*, *>
            val safeMap = HashMap<String, Any?>()
            unsafeMap.forEach {
                val key = it.key
                if (key is String) {
                    safeMap[key] = it.value
                }
            }
            return safeMap
        } else {
            // Reached only when Gson's toJson returns null for this object.
            return null
        }
    }

    override fun toString(): String {
        // Copies the four event properties for the text; base-class fields are left out.
        val createTime = createTime
        val eventType = eventType
        val eventModule = eventModule
        val eventName = eventName
        return "EventItem(createTime=$createTime, eventType=$eventType, eventModule=$eventModule, eventName=$eventName)"
    }

}
