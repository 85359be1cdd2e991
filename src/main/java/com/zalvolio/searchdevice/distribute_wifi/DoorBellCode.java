/*
 * Shared constants for doorbell control. They cover string command names, integer message codes
 * from 1000 to 1008, integer provisioning result codes, ring status codes, and chime and SD card
 * state strings. Every member is a public static final literal, so uses are inlined at compile
 * time and the class itself holds no state.
 */
package com.zalvolio.searchdevice.distribute_wifi;

/**
 * 描述：门铃相关静态变量
 */
public class DoorBellCode {
    /**
     * The constructor is private and throws, so the class cannot be created from outside, and even
     * a reflective call to it fails with an exception.
     */
    private DoorBellCode() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * 挂断
     */
    public static final String CMD_BYE = "Bye";
    /**
     * 忙碌
     */
    public static final String CMD_BUSY = "Busy";
    /**
     * 取消等
     */
    public static final String CMD_CANCEL = "Cancel";
    /**
     * 连接
     */
    public static final String CMD_CONNECT = "Connect";
    /**
     * 拒绝
     */
    public static final String CMD_REJECT = "Reject";
    /**
     * 拨打可视对讲
     */
    public static final String CMD_DOORBELL_VIDEO_TALK = "DoorbellVideoTalk";

    /**
     * 开锁
     */
    public static final String CMD_UN_LOCKING_BY_ADMIN = "UnLockingByAdmin";


    /**
     * These are chime type names for a wireless chime, a wired chime, or both, and they are
     * compared as exact strings.
     */
    public static final String CHIME_TYPE_WIRELESS_CHIME = "wirelessChime";

    public static final String CHIME_TYPE_WIRED_CHIME = "wiredChime";
    /**
     * String equality is case-sensitive, so this value matches only with the lower-case second w
     * as written.
     */
    public static final String CHIME_TYPE_WIRED_AND_WIRELESS_CHIME = "wiredAndwireless";
    /**
     * These are chime values; the third marks the uninstalled case and is spelled with a capital
     * I.
     */
    public static final String CHIME_VALUE_ELECTRONIC = "electronic";
    public static final String CHIME_VALUE_MECHANICAL = "mechanical";
    public static final String CHIME_VALUE_UNINSTALL = "unInstall";

    /**
     * 响铃中
     */
    public static final String CMD_RINGING = "Ringing";
    /**
     * 下一个铃声
     */
    public static final String CMD_RING_NEXT = "next";
    /**
     * 上一个铃声
     */
    public static final String CMD_RING_PREV = "prev";
    /**
     * Socket连接超时或者出异常了
     */
    public static final int MSG_NETERR_DICCONNECT_SOCKET_ERROR = 1006;

    /**
     * 开始扫描或搜索的消息
     */
    public static final int MSG_START_SCANING_WIFI = 1001;
    /**
     * 添加Wi-Fi
     */
    public static final int MSG_ADD_WIFI = 1000;
    /**
     * 设置WIFI
     */
    public static final int MSG_SET_UP_WIFI = 1002;
    /**
     * 隐藏弹窗
     */
    public static final int MSG_DIALOG_DISMISS = 1003;
    /**
     * 重新检查注册
     */
    public static final int MSG_RECHECK_REGISTER = 1004;
    /**
     * 配网超时 或者 配网失败 消息吗
     */
    public static final int MSG_CONFIGING_NETWORK_TIMEOUT = 1005;


    /**
     * 联接Socket超时
     */
    public static final int MSG_SOCKET_CONNECT_TIMEOUT = 1007;


    /**
     * This is an int result code, not a string command name like the other CMD_ members. The value
     * 200 lies outside both the message codes 1000–1008 and the scan result codes 0–8, 31 and 100,
     * so it cannot be confused with either set.
     */
    public static final int CMD_SUCCESS = 200;

    /**
     * 激活直连设备
     */
    public static final int MSG_ACTIVE_DEVICE = 1008;

    /**
     * 搜索成功
     */
    public static final int NETERR_SCAN_OK = 0;

    /**
     * 已存在，设备已经被激活
     */
    public static final int NETERR_SCAN_EXIST = 1;

    /**
     * 设备热点没有开启（wpa服务没有启动，可能是设备网络部分没有初始化好）
     */
    public static final int NETERR_SCAN_WPA_NOSTART = 2;


    /**
     * 手机没有开启wifi配置功能（控制中心关闭了wifi配置开关）
     */
    public static final int NETERR_SCAN_WIFI_CFG_CLOSE = 3;

    /**
     * wlan配置文件修改失败（写配置文件失败）
     */
    public static final int NETERR_SCAN_WLAN_FAIL = 4;

    /**
     * 要搜索的SSID不存在或信号较弱
     */
    public static final int NETERR_SCAN_SSID_NOT_EXIST = 5;

    /**
     * 搜索失败，设备WIFI密码错误
     */
    public static final int NETERR_SCAN_PASSWORD_ERROR = 6;

    /**
     * 搜索失败，设备不能联接指定的WIFI
     */
    public static final int NETERR_SCAN_CONNECT_FAIL = 7;

    /**
     * 配网的其他异常
     */
    public static final int NETERR_SCAN_OTHER_ERR =
            8;

    /**
     * 搜索成功, 设备未激活
     */
    public static final int NETERR_SCAN_OK_DEVICE_NOT_ACTIVED = 100;


    /**
     * 设备已经被激活了
     */
    public static final int NETERR_DEVICE_ACTIVATED = 31;


    /**
     * Ring status codes 0–4 reuse the same numbers as scan results 0–4. A value is therefore
     * meaningful only when the reader knows which of the two sets it came from.
     */
    public static final int RING_STATUS_UNKNOW = 0;     //未知
    public static final int RING_STATUS_ANSWERED = 1;   //已接
    public static final int RING_STATUS_UNANSWERED = 2; //未接
    public static final int RING_STATUS_REJECT = 3;     //已拒
    public static final int RING_STATUS_CANCEL = 4;     //已取消



    /**
     * This name is written with underscores, unlike the camel-case command names, and exact
     * matching needs this spelling.
     */
    public static final String CMD_NO_ENOUGH_RESOURCE ="No_Enough_Resource" ;

    // SD卡状态

    public static final String STATUS_UN_INIT = "uninit";

    /**
     * SD card status strings are matched exactly as written. Several contain a space, namely the
     * invalid-card, format-fail and no-card values, and the spelling formated must be kept as it
     * is.
     */
    public static final String STATUS_FORMATING = "formatting";

    public static final String STATUS_FORMATED = "formated";

    public static final String STATUS_INVALID_CARD = "invalid card";

    public static final String STATUS_FORMAT_FAIL = "format fail";

    public static final String STATUS_POPUP_CARD = "popup";

    public static final String STATUS_NORMAL_CARD = "normal";

    public static final String STATUS_NO_CARD = "no card";

    public static final String STATUS_UN_FORMAT = "unformat";

    /**
     * These are command names for device info, SD card status and SD card formatting, in the same
     * camel case as the other commands.
     */
    public static final String CMD_GET_DEVICE_INFO="GetDeviceInfo";

    public static final String CMD_GET_SDCARD_STATUS ="GetSdCardStatus";

    public static final String CMD_FORMAT_SDCARD ="FormatSdCard";

    /**
     * 获取门锁权限列表
     */
    public static final String CMD_GET_ACCESS_CONTROL_CONFIG= "GetAccessControlConfig";
    /**
     * 设置门锁权限
     */
    public static final String CMD_SET_ACCESS_CONTROL_CONFIG= "SetAccessControlConfig";

    /**
     *  设置时间
     */
    public static final String CMD_SET_DATE_ADN_TIME = "SetDateAndTime";



    /**
     * 获取留言音频配置
     */
    public static final String CMD_GET_LEAVE_WORD_AUDIO_CONFIG="GetLeaveWordAudioConfig";


    /**
     * 设置留言音频配置
     */
    public static final String CMD_SET_LEAVE_WORD_AUDIO_CONFIG="SetLeaveWordAudioConfig";

    /**
     * 选择门铃铃声
     */
    public  static final String CMD_SELECT_RING_SOUND_CONFIG = "SelectRingSound";



    /**
     *  获取时间
     */
    public static final String  CMD_GET_DATE_ADN_TIME = "GetDateAndTime";




    //获取信号强度
    public static final String CMD_GET_WIFI_SIGNAL_LEVEL = "GetWifiSignalLevel";

    //获取wifi配置信息
    public static final String CMD_GET_WIFI_INFO_CONFIG="GetWifiInfoConfig";

    //获取设置铃声设备的信息(无线门铃使用)
    public static final String CMD_GET_RING_DEVICE_CONFIG = "GetRingDeviceConfig";
    //设置设置铃声设备的信息
    public static final String CMD_SET_RING_DEVICE_CONFIG = "SetRingDeviceConfig";


    //获取有线门铃, 请求参数是 "GetWiredChimeConfig"
    public static final String CMD_GET_WIRED_CHIME_CONFIG ="GetWiredChimeConfig";
    //设置门铃，set 类 CMD
    public static final String CMD_SET_WIRED_CHIME_CONFIG="SetWiredChimeConfig" ;


}
