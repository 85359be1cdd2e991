package com.zalvolio.module.pushsdk.manager;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.jvm.functions.Function1;

/**
 * Forwards each emitted flow value to callback; mode selects how the value is read.
 */
public final class IntCallbackCollector implements FlowCollector {

    public final int mode;

    public final Function1 callback;

    public IntCallbackCollector(int mode, Function1 callback) {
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

            // Mode 3 expects a Pair. Its second element goes to the callback. (R8 left a loop over
            // listeners of a status 200 here with no listener type: its body was an outlined throw.)
            case 3:
                Pair pair = (Pair) object;
                object = pair.getSecond();
                this.callback.invoke(object);
                return Unit.INSTANCE;

            default:
                int n3 = ((Number) object).intValue();
                object = new Integer(n3);
                this.callback.invoke(object);
        }

        return Unit.INSTANCE;
    }
}
