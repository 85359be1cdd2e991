/*
 * Requester subclass that adds only a log tag and a zero status constant.
 */
package com.sdk.func.installerdevicemanager.impl;

import com.zalvolio.module.repository.requester.BaseRequester;

/**
 * 设备操作请求
 * */
public final class InstallerDeviceOperatorRequester extends BaseRequester {
    public final String tag = "DeviceOperater";
    public static final int DEFAULT_STATUS = 0;
}
