/*
 * Device categories from changeDeviceType, with UNKNOWN for unmatched reply types.
 */
package com.zalvolio.searchdevice;

/**
 * 搜索到设备的类型
 */
public enum SearchDeviceType {
    DEVICE_TYPE_UNKNOWN,
    DEVICE_TYPE_IPC,
    DEVICE_TYPE_NVR,
    DEVICE_TYPE_DVR;
}
