package com.zalvolio.lightcore.utils;

import java.util.LinkedHashSet;

import kotlin.Lazy;
import kotlin.e_2;

public abstract class ActivityStackHolder {

    /**
     * The stack is built only when this Lazy is first read, not when the class loads.
     */
    public static final Lazy activityStack = e_2.d(ActivityStackManager$activityStack$2.INSTANCE);

    static {
        new LinkedHashSet();
    }
}
