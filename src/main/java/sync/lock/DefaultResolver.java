/*
 * A Logger2 whose invoke ignores both arguments and always returns a positive BeepManager with
 * code 9 and no payload.
 */
package sync.lock;

import app.grs.BeepManager;

public final class DefaultResolver extends Logger2 {
    public DefaultResolver(String seen, Lock2 storage) {
        super(seen, storage);
    }

    @Override
    public final BeepManager invoke(Object obj, String str) {
        return new BeepManager(true, 9, null);
    }
}
