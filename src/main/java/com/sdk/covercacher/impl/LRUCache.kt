package com.sdk.covercacher.impl

/**
 * A map that keeps at most capacity entries and drops the least recently used one first.
 */
class LRUCache<K, V>(private val capacity: Int) : LinkedHashMap<K, V>(capacity, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > capacity
}
