/*
 * Contract for objects that expose an associated type through getType.
 */
package model.typed;

import kotlin.reflect.jvm.internal.impl.types.u_2;

public interface Typed {
    u_2 getType();
}
