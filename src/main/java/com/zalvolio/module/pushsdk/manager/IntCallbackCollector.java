package com.zalvolio.module.pushsdk.manager;

import java.util.Iterator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import callbacks.ResultCallback;

/**
 * Forwards each emitted flow value to callback; mode selects how the value is read.
 */
public final class IntCallbackCollector implements FlowCollector {

    public final int mode;

    public final ResultCallback callback;

    public IntCallbackCollector(int mode, ResultCallback callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final Object emit(Object object, Continuation continuation) {
        // Modes 0, 1, 2 and default all unbox a Number to an Integer, and a non-Number value
        // throws ClassCastException; only mode 3 differs.
        switch (this.mode) {
            case 0:
                int n = ((Number) object).intValue();
                object = new Integer(n);
                this.callback.invoke(object);
                return Unit.INSTANCE;

            case 1:
                int n1 = ((Number) object).intValue();
                object = new Integer(n1);
                this.callback.invoke(object);
                return Unit.INSTANCE;

            case 2:
                int n2 = ((Number) object).intValue();
                object = new Integer(n2);
                this.callback.invoke(object);
                return Unit.INSTANCE;

            // Mode 3 expects a Pair. Its second element goes to the callback and is also read as
            // the status.
            case 3:
                Pair pair = (Pair) object;
                object = pair.d();
                this.callback.invoke(object);

                int status = ((Number) pair.d()).intValue();

                // Only status 200 reads PushMsgManager.listeners.
                if (status == 200) {
                    Iterator iterator = PushMsgManager.listeners.iterator();

                    if (iterator.hasNext()) {
                        throw androidx.compose.runtime.i_2.f(iterator);
                    }
                }
                return Unit.INSTANCE;

            default:
                int n3 = ((Number) object).intValue();
                object = new Integer(n3);
                this.callback.invoke(object);
        }

        return Unit.INSTANCE;
    }
}
