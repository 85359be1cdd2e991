/*
 * Flow collector that writes each emitted value into a shared reference, overwriting the previous
 * one, so after collection the caller reads the last value from it.
 */
package com.zalvolio.module.repository.base

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stores each emitted value in [target]; every [kind] does the same.
 */
class ObjectRefCollector<T>(val kind: Int, val target: Ref.ObjectRef<T>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (this.kind) {
            0 -> this.target.element = value
            1 -> this.target.element = value
            2 -> this.target.element = value
            3 -> this.target.element = value
            else -> {
                this.target.element = value
            }
        }
    }
}
