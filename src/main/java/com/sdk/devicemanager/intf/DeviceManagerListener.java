package com.sdk.devicemanager.intf;

/**
 * 设备管理 监听接口
 * */
public interface DeviceManagerListener {
}
