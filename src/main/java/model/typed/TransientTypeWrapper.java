/*
 * Wraps a type in the base typed-value class and renders it as "{Transient} : " followed by that
 * type.
 */
package model.typed;

import base.BaseTypedValue;

import kotlin.reflect.jvm.internal.impl.types.u_2;

public final class TransientTypeWrapper extends BaseTypedValue {
    @Override
    public String toString() {
        return "{Transient} : " + getType();
    }

    public TransientTypeWrapper(u_2 type) {
        super(type);
    }
}
