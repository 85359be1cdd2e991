package com.zalvolio.searchdevice.internal;

/**
 * 描述： 设备的类型
 */
public enum  DeviceType {
    /**
     * Ordinals run from 0 for PRODUCT_DVR to 12 for PRODUCT_MOBILE_APP; reordering or inserting
     * entries shifts them.
     */
    PRODUCT_DVR, /**< 硬盘录像机 */
    PRODUCT_DVS, /**< 网络硬盘录像机 */
    PRODUCT_IPC,    /**< 网络摄像机 */
    PRODUCT_NVR,    /**< 编解码一体机防硬件 */
    PRODUCT_MDVR,    /**< 车载硬盘录像机 */
    PRODUCT_DECODEC,    /**< 解码设备 */
    PRODUCT_STORAGE,    /**< 存储设备 */
    PRODUCT_INTELLIGENCE,    /**< 智能设备 */
    PRODUCT_NETKEYBOARD,    /**< 网络键盘 */
    PRODUCT_CMS,    /**< 中心管理服务器 */
    PRODUCT_ECMS,    /**< 企业版中心管理服务器 */
    PRODUCT_CLIENT, /**< 视频监控客户端 */
    PRODUCT_MOBILE_APP /** 手机App*/
}
