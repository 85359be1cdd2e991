/*
 * Raw Function that casts its argument to Integer and returns a fixed pool that size.
 */
package com.zalvolio.sdk.pushv1sdk.push.utils;

import java.util.function.Function;

public final  class IntToExecutorFunction implements Function {
    @Override
    public final Object apply(Object poolSize) {
        return java.util.concurrent.Executors.newFixedThreadPool((Integer)poolSize);
    }
}
