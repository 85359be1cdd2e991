package com.zalvolio.module.pushsdk.manager;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMap {

    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // Switch table keyed by Lifecycle.Event ordinal: ON_START maps to 1, ON_STOP to 2, and
        // every other event stays 0.
        int[] mapping = new int[Lifecycle.Event.values().length];
        try {
            mapping[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = mapping;
    }
}
