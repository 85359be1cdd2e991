/*
 * Groups the protocol's version codes, command codes and the FLAG_MULTIHEAD tag as int constants.
 * The private constructor throws, so even reflective instantiation fails.
 */
package com.zalvolio.searchdevice;

/**
 * Multicast 相关常量定义
 */
public class MulticastDefine {
    
    // 私有构造函数，防止实例化
    private MulticastDefine() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * 版本号定义
     */
    public static final int MULTICAST_10005_VERSION = 0x00010005;
    /**
     * Each version's hex value repeats its name suffix, for example 0x0001000A for 1000A.
     */
    public static final int MULTICAST_10006_VERSION = 0x00010006;
    public static final int MULTICAST_1000A_VERSION = 0x0001000A;
    public static final int MULTICAST_1000B_VERSION = 0x0001000B;
    public static final int MULTICAST_10007_VERSION = 0x00010007;
    public static final int MULTICAST_10008_VERSION = 0x00010008;
    public static final int MULTICAST_10004_VERSION = 0x00010004;
    public static final int MULTICAST_10003_VERSION = 0x00010003;
    public static final int MULTICAST_10002_VERSION = 0x00010002;

    /**
     * 命令定义
     */
    public static final int MULTICAST_CMD_SEARCH = 0x0001;
    public static final int MULTICAST_CMD_INFO = 0x0002;
    public static final int MULTICAST_CMD_SET = 0x0003;
    public static final int MULTICAST_CMD_SET_MAC = 0x0004;
    public static final int MULTICAST_CMD_SET_DEFAULT_VIDEOFORMAT = 0x0005;
    public static final int MULTICAST_CMD_SET_DEV_VER = 0x0006;
    public static final int MULTICAST_CMD_SET_CUSTOMERID = 0x0007;
    public static final int MULTICAST_CMD_SET_NATSERVER = 0x0008;
    public static final int MULTICAST_CMD_SET_AUTOSEARCH_SERVER = 0x000a;  //用于自动搜索服务器
    public static final int MULTICAST_CMD_SOFT_DEFAULT = 0x0017;     //软恢复出厂设置
    public static final int MULTICAST_CMD_ACTIVE_DEVICE = 0x0066;     //用于设备激活
    public static final int MULTICAST_CMD_ACTIVE_DEVICE_REPLY = 0x0067;     //激活设备结果反馈
    public static final int MULTICAST_CMD_SET_REPLY = 0x0010;

    public static final int MULTICAST_CMD_SET_SEQUENCE_NO = 0x0009;

    /**
     * Packs 'M', 'H', 'E', 'D' with the first character in the lowest byte, which gives
     * 0x4445484D.
     */
    public static final int FLAG_MULTIHEAD = mmioFOURCC1('M', 'H', 'E', 'D');

    /**
     * 生成 FourCC 整数值
     */
    private static int mmioFOURCC1(char c0, char c1, char c2, char c3) {
        // Each character is cast to byte before shifting, so characters must be below 0x80. A
        // negative byte would sign-extend over the higher bytes.
        return ((byte) (c0) | ((byte) c1 << 8) | ((byte) c2 << 16) | ((byte) c3 << 24));
    }
}
