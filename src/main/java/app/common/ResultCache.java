/*
 * Exposes a single static raw HashMap that the whole process shares as a cache.
 */
package app.common;

import java.util.HashMap;

public abstract class ResultCache {
    public static final HashMap cache = new HashMap();
}
