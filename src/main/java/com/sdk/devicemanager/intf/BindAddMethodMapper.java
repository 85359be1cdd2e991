/*
 * Maps DeviceAddMethod ordinals to case numbers: BIND to 1, ACCEPTSHARE to 2, and any other
 * constant to 0.
 */
package com.sdk.devicemanager.intf;

import com.sdk.devicemanager.bean.DeviceAddMethod;

/**
 * 绑定设备的方式映射关系
 * */
public abstract class BindAddMethodMapper {
    public static final int[] $SwitchMap$com$sdk$devicemanager$bean$DeviceAddMethod;

    static {
        int[] mapping = new int[DeviceAddMethod.values().length];
        try {
            // A NoSuchFieldError from a constant absent at run time is swallowed, leaving that
            // ordinal's slot at 0.
            mapping[DeviceAddMethod.BIND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DeviceAddMethod.ACCEPTSHARE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$sdk$devicemanager$bean$DeviceAddMethod = mapping;
    }
}
