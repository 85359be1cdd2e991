/*
 * A resolver built on BaseResolver whose invoke ignores its flag and always returns a negative
 * BeepManager with code 9, carrying the stored list.
 */
package sync.lock;

import app.grs.BeepManager;

import kotlin.collections.EmptyList;

import callbacks.Callback;

public final class EmptyListResolver extends BaseResolver {
    public final EmptyList items;

    public EmptyListResolver(Logger2 logger, Callback callback, EmptyList emptyList) {
        super(logger, callback);
        // These checks run after super, so BaseResolver already holds the arguments when a null is
        // reported. Index 0 or 1 tells which argument was null.
        if (logger == null) {
            BaseResolver.reportNullArgument(0);
            // throw null raises a NullPointerException.
            throw null;
        } else if (callback == null) {
            BaseResolver.reportNullArgument(1);
            throw null;
        } else {
            this.items = emptyList;
        }
    }

    @Override
    public final BeepManager invoke(boolean z) {
        return new BeepManager(false, 9, this.items);
    }
}
