/*
 * A marker interface that adds nothing to Callback, so it is used only as a type.
 */
package sync.lock;

import callbacks.Callback;

public interface ValueThunk extends Callback {
}
