/*
 * Serializes a subclass to JSON and parses it back, so `toMap` returns its serialized fields as a
 * map.
 */
package com.sdk.deviceaccessoperator.query.bean

import com.sdk.common.utils.GsonUtils

sealed class AttrType {
    open fun toMap(): Map<Any, Any> {
        val json = GsonUtils.toJsonWithMapper(this)
        return GsonUtils.parseWithMapper(json) as Map<Any, Any>
    }
}
