/*
 * Casts its argument to FunctionHolder and runs that holder's callback. A non-FunctionHolder
 * argument throws ClassCastException.
 */
package sync.lock;

import callbacks.Callback;
import callbacks.ResultCallback;

public final class ThunkInvoker implements ResultCallback {
    @Override
    public final Object invoke(Object obj) {
        return ((Callback) ((FunctionHolder) obj).callback).invoke();
    }
}
