/*
 * Casts each accepted object to an Activity and finishes it; any other type throws
 * ClassCastException.
 */
package com.beldevo.superlive2.utils;

import android.app.Activity;

import java.util.function.Consumer;

public final class ActivityFinishConsumer implements Consumer {
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((Activity) obj).finish();
    }
}
