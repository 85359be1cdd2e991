/*
 * Adapts a stored delegate to a coroutine FlowCollector, choosing by kind how each emitted value
 * is handled. For kinds 0 to 3 the delegate must be a ResultCallback2 that takes the value and the
 * continuation. Any other kind casts the value to a Number and hands its float value to the
 * delegate, returning Unit without suspending.
 */
package com.zalvolio.module.repository.base;

import androidx.compose.ui.platform.b1_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

import callbacks.ResultCallback2;

public final class ForwardingFlowCollector implements FlowCollector {
    public final int kind;
    public final Object delegate;

    public ForwardingFlowCollector(Object obj, int kind) {
        this.kind = kind;
        this.delegate = obj;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                Object result = ((ResultCallback2) this.delegate).invoke(value, continuation);
                // COROUTINE_SUSPENDED is passed back so the caller knows the callback suspended
                // and will resume the continuation later; any other result counts as completion
                // and is replaced by Unit.
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Object result = ((ResultCallback2) this.delegate).invoke(value, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Object result = ((ResultCallback2) this.delegate).invoke(value, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Object result = ((ResultCallback2) this.delegate).invoke(value, continuation);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
            }
            default: {
                float floatValue = ((Number) value).floatValue();
                b1_2 target = (b1_2) this.delegate;
                target.a.d(floatValue);
                return Unit.INSTANCE;
            }
        }
    }
}
