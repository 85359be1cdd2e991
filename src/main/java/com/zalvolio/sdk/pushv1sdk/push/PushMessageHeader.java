/*
 * Holds the constants, binary codecs and SAX response handlers that a push client uses to talk to
 * its servers. Binary frames start with an eight-byte PushHead, written as a flag and then a
 * length. PushReceiveMessageInfo.deserialize turns the body of a received push into an IP, a port,
 * a time, type bytes, a channel and fixed-size name and message buffers. Each XML reply is parsed
 * by passing one of the DefaultHandler subclasses to a SAX parser; the caller then reads the
 * captured values through that handler's getters. During parsing, every handler keeps the current
 * element name in tagName, set in startElement, read in characters and cleared in endElement.
 * Static helpers keep a process-wide address and port pair, build a language-country tag from the
 * default Locale and escape text for XML.
 */
package com.zalvolio.sdk.pushv1sdk.push;

import com.beldevo.superlive2.sartuptask.StartupUtils;
import com.zalvolio.sdk.pushv1sdk.push.bean.PushDeviceState;
import log.PushLogger;
import util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Acts only as a namespace: every member is static or a nested class, and the private constructor
 * below stops anyone from creating an instance.
 */
public class PushMessageHeader {

    public static final String RECEIVE_SERVICE_RESTART = "com.snapone.lumaview.push.restart";
    public static final String PUSH_CHANNEL_ID = "PushChannel";

    /**
     * The five message-type codes run one after another from 256 to 260, so a new type would take
     * 261 unless that value is already used elsewhere.
     */
    public static final int MESSAGE_TYPE_LIVE = 256;
    public static final int MESSAGE_TYPE_PLAYBACK = 257;
    public static final int MESSAGE_TYPE_CONTENT = 258;
    public static final int MESSAGE_TYPE_DELETE = 259;
    public static final int MESSAGE_TYPE_FACE_MATCH = 260;

    public final static int PUSH_CHANNEL_NUMBER = 4096;
    public final static int PUSH_MAX_NUMBER = 100;

    protected final static String PUSH_MESSAGE_SERVICE = "com.beldevo.push.PushMessageService";
    public final static String PUSH_MESSAGE_TYPE_MANUAL_ALARM = "MA";
    public final static String PUSH_MESSAGE_TYPE_EXPIRED_ALARM = "EA";
    public final static String PUSH_MESSAGE_TYPE_DEVICE_UPGRADE = "DeviceUpgrade";
    public final static String PUSH_MESSAGE_TYPE_LIVEPLAY = "LP";
    public final static String PUSH_MESSAGE_TYPE_PLAYBACK = "PB";
    public final static String PUSH_MESSAGE_TYPE_SYSTEM = "SY";
    public final static String PUSH_MESSAGE_TYPE_CLICK_VIEW = "CV";
    public final static String PUSH_MESSAGE_TYPE_FACE_MATCH = "FM";

    public static final String PUSH_MESSAGE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String PUSH_MESSAGE_TIME_FORMAT_ALL = "yyyy/MM/dd HH:mm:ss";
    public static final String PUSH_MESSAGE_TIME_FORMAT_YEAR = "yyyy/MM/dd";
    public static final String PUSH_MESSAGE_TIME_FORMAT_OUT_YEAR = "MM/dd HH:mm:ss";

    public static final String PUSH_MESSAGE_TARTYPE_PERSON = "person";                  //人
    public static final String PUSH_MESSAGE_TARTYPE_VEHICLE = "vehicle";                //车
    public static final String PUSH_MESSAGE_TARTYPE_NON_VEHICLE = "non_vehicle";        //非机动车

    public static final int PUSH_DEV_TYPE_NORMAL = 0;
    public static final int PUSH_DEV_TYPE_ACCOUNT = 1;      //account

    public static final String NOTIFY_ALARM_DEV_SN = "DevSN"; //devSN
    public static final String NOTIFY_ALARM_CHANNEL = "AlarmChannel"; //present channel index
    public static final String NOTIFY_ALARM_TYPE = "AlarmType";//AlarmMsg\FaceMatchRes
    public static final String NOTIFY_ALARM_TRIGGER = "Trigger";//after transfer alarmType...
    public static final String NOTIFY_ALARM_DATA = "AlarmData";     //AlarmType=AlarmMsg
    public static final String NOTIFY_ALARM_MSG_ID = "MsgID";
    public static final String NOTIFY_ALARM_TIME = "Time";

    //alarm
    public static final String PUSH_ALARM_DISK_FULL = "diskFull";                   //    硬盘已满;
    public static final String PUSH_ALARM_MOTION = "motion";                        //    移动侦测;
    public static final String PUSH_ALARM_SENSOR = "sensor";                        //    外部报警;
    public static final String PUSH_ALARM_TEMPERATURE = "temperature";              //    温度探头;
    public static final String PUSH_ALARM_CDD = "cdd";                              //    CDD报警;
    public static final String PUSH_ALARM_NO_DISK = "noDisk";                       //    无硬盘;
    public static final String PUSH_ALARM_DISK_RW_ERROR = "diskRWError";            //    硬盘读写错误;
    public static final String PUSH_ALARM_HDD_PULL_OUT = "hddPullOut";              //    硬盘拔出;
    public static final String PUSH_ALARM_IPC_OFFLINE = "frontEndOffline";          //    IPC下线;
    public static final String PUSH_ALARM_SYSTEM = "SystemMsg";                     //    系统全局的一些消息;      系统消息
    public static final String PUSH_ALARM_ILLEGAL_ACCESS = "illegalAccess";
    public static final String PUSH_ALARM_AVD = "avd";                              //    灯光报警
    public static final String PUSH_ALARM_VFD = "vfd";                              //    区域入侵报警
    public static final String PUSH_ALARM_INTELLIGENT = "intelligent";              //    智能录像
    public static final String PUSH_ALARM_MASK = "mask";                            //    摄像机遮挡报警
    public static final String PUSH_ALARM_PEA = "pea";
    public static final String PUSH_ALARM_SAL = "sal";                              //    声音探测
    public static final String PUSH_ALARM_SAN = "san";                              //    声音强度报警
    public static final String PUSH_ALARM_TRIPWIRE = "tripwire";
    public static final String PUSH_ALARM_IP_CONFLICT = "ipConflict";               //    IP冲突
    public static final String PUSH_ALARM_VIDEO_LOSS = "videoLoss";               //    模拟视频输入通道无视频信号
    public static final String PUSH_ALARM_NETWORK_BREAK = "networkBreak";               //   有线网络断网
    public static final String PUSH_ALARM_OSC = "osc";

    public static final String PUSH_ALARM_TEST = "pushTest";                            //   推送测试

    public static final String PUSH_ALARM_EXPIRED_ALARM_MSG = "expiredAlarmMsg";         //   过期的警报
    public static final String PUSH_ALARM_DEVICE_UPGRADE = "DeviceUpgrade";         //   固件更新

    public static final String PUSH_ALARM_FACE_MATCH = "FaceMatch";         //   人脸匹配
    public static final String PUSH_FACE_MATCH_ALARM_TYPE_NORMAL_SUCCESS = "generalSuccess";         //一般成功（常规人脸抓拍）
    public static final String PUSH_FACE_MATCH_ALARM_TYPE_STRANGER_NO = "stranger";         //陌生人（陌生人抓拍）
    public static final String PUSH_FACE_MATCH_ALARM_TYPE_BLACK_SUCCESS = "blackList";         //黑名单（黑名单比中）
    public static final String PUSH_FACE_MATCH_ALARM_TYPE_NORMAL_FAIL = "generalFailed";         //一般失败（常规设备为比中白名单也可算一般失败）

    public static final String PUSH_VEHICLE_PLATE_MATCH = "VehiclePlateMatch";

    public static final String PUSH_ALARM_FIRE_TEMPERATURE = "TemperatureAlarm";
    public static final String PUSH_ALARM_SMART_FIRE_POINT = "SmartFirePoint";

    /**
     * Throwing here, not just keeping the constructor private, means even a reflective call fails
     * at once with this class name as the message.
     */
    private PushMessageHeader() {
        throw new IllegalStateException("PushMessageHeader");
    }

    /**
     * Numeric operating-system codes: 0 for iOS and 1 for Android.
     */
    public final static class ClientOsType {
        public final static int CLIENT_OS_IOS = 0x00;
        public final static int CLIENT_OS_ANDROID = 0x01;

        private ClientOsType() {
            throw new IllegalStateException("ClientOsType");
        }
    }

    /**
     * Client codes are grouped in blocks that start at multiples of 100 (0x64 = 100, 0xc8 = 200,
     * up to 0x2bc = 700). In the blocks up to 0x258, iOS codes follow the base and Android codes
     * start 50 above it; for example 0x65 = 101 for iOS and 0x96 = 150 for Android.
     */
    public final static class PushClientType {
        public final static int PUSH_CLIENT_TVT_BEGIN = 0x00;
        public final static int PUSH_CLIENT_IOS_TVT_FREE = 0x01;            //免费版
        public final static int PUSH_CLIENT_IOS_TVT_PRO = 0x02;             //高级版
        public final static int PUSH_CLIENT_IOS_TVT_PROHD = 0x03;           //高级版HD
        public final static int PUSH_CLIENT_IOS_TVT_CMS_HD = 0x04;          //CMSHD
        public final static int PUSH_CLIENT_IOS_TVT_SMARTEYES = 0x05;       //SmartEyes
        public final static int PUSH_CLIENT_ANDROID_TVT_PRO = 0x32;         //高级版
        public final static int PUSH_CLIENT_ANDROID_TVT_SMARTEYES = 0x33;   //SmartEyes
        /**
         * Unlike the other blocks, this END value (7) is lower than the two Android codes of this
         * block, 0x32 and 0x33, so do not treat the BEGIN to END span as covering them.
         */
        public final static int PUSH_CLIENT_TVT_END = 0x07;

        /**
         * This block spans 0x64 to 0x9d (100 to 157): iOS codes run from 0x65 to 0x6c and Android
         * codes from 0x96 to 0x9c.
         */
        public final static int PUSH_CLIENT_PENGANTAI_BEGIN = 0x64;
        public final static int PUSH_CLIENT_IOS_PENGANTAI_FREE = 0x65;      //免费版
        public final static int PUSH_CLIENT_IOS_PENGANTAI_IPC = 0x66;       //IPC版
        public final static int PUSH_CLIENT_IOS_PENGANTAI_PRO = 0x67;       //高级版
        public final static int PUSH_CLIENT_IOS_PENGANTAI_HD = 0x68;        //HD版
        public final static int PUSH_CLIENT_IOS_PENGANTAI_CMS = 0x69;       //CMSHD版
        public final static int PUSH_CLIENT_IOS_PENGANTAI_SUPERCLIENT = 0x6a;
        public final static int PUSH_CLIENT_IOS_PENGANTAI_SUPERCLIENTM = 0x6b;
        public final static int PUSH_CLIENT_IOS_PENGANTAI_NVMS = 0x6c;
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_PRO = 0x96;       //高级版
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_HD = 0x97;        //HD版
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_CMS_HD = 0x98;        //CMSHD版
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_IPC = 0x99;        //免费版
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_SUPERCLIENT = 0x9a;
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_SUPERCLIENTM = 0x9b;
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_NVMS = 0x9c;
        public final static int PUSH_CLIENT_PENGANTAI_END = 0x9d;

        public final static int PUSH_CLIENT_US02_BEGIN = 0xc8;          //US02
        public final static int PUSH_CLIENT_IOS_US02_PRO = 0xc9;        //US02 高级版
        public final static int PUSH_CLIENT_IOS_US02_HD = 0xca;         //US02 HD
        public final static int PUSH_CLIENT_ANDROID_US02_PRO = 0xfa;     //US02 高级版
        public final static int PUSH_CLIENT_ANDROID_US02_HD = 0xfb;      //US02 HD
        public final static int PUSH_CLIENT_US02_END = 0xfc;

        public final static int PUSH_CLIENT_US09_BEGIN = 0x12c;          //US09
        public final static int PUSH_CLIENT_IOS_US09_PRO = 0x12d;        //US09
        public final static int PUSH_CLIENT_ANDROID_US09_PRO = 0x15e;    //US09
        public final static int PUSH_CLIENT_US09_END = 0x15f;

        public final static int PUSH_CLIENT_US61_BEGIN = 0x190;         //US61
        public final static int PUSH_CLIENT_IOS_US61_PRO = 0x191;       //US61 高级版
        public final static int PUSH_CLIENT_IOS_US61_CMS_HD = 0x192;    //US61 CMS HD
        public final static int PUSH_CLIENT_ANDROID_US61_PRO = 0x1c2;   //US61 高级版
        public final static int PUSH_CLIENT_US61_END = 0x1c3;

        public final static int PUSH_CLIENT_RU04_BEGIN = 0x1f4;         //RU04
        public final static int PUSH_CLIENT_IOS_RU04_PRO = 0x1f5;       //RU04
        public final static int PUSH_CLIENT_ANDROID_RU04_PRO = 0x226;
        public final static int PUSH_CLIENT_RU04_END = 0x227;

        public final static int PUSH_CLIENT_IL03_BEGIN = 0x258;          //IL03
        public final static int PUSH_CLIENT_IOS_IL03_PRO = 0x259;        //IL03 高级版
        public final static int PUSH_CLIENT_IOS_IL03_HD = 0x25a;         //IL03 HD版
        public final static int PUSH_CLIENT_ANDROID_IL03_PRO = 0x28a;    //IL03安卓
        public final static int PUSH_CLIENT_ANDROID_IL03_HD = 0x28b;     //IL03安卓HD版
        public final static int PUSH_CLIENT_IL03_END = 0x28c;

        /**
         * In this last block the iOS and Android codes sit next to each other (701 and 702), not
         * 50 apart.
         */
        public final static int PUSH_CLIENT_SMARTEYES_BEGIN = 0x2bc;       //SMARTEYES
        public final static int PUSH_CLIENT_IOS_SMARTEYES = 0x2bd;         //SMARTEYES
        public final static int PUSH_CLIENT_ANDROID_SMARTEYES = 0x2be;     //SMARTEYES
        public final static int PUSH_CLIENT_SMARTEYES_END = 0x2bf;

        private PushClientType() {
            throw new IllegalStateException("PushClientType");
        }
    }

    /**
     * Operation codes 0 to 4. The trailing comments name the operation each code stands for.
     */
    public final static class PushOperateType {
        public final static int PUSH_OPERATE_LOGIN = 0x00;                  //输入的用户名,密码
        public final static int PUSH_OPERATE_FORMAT_DISK = 0x01;            //格式化分区
        public final static int PUSH_OPERATE_DELETE_FILE = 0x02;            //远程删除文件
        public final static int PUSH_OPERATE_CHANGE_PASS = 0x03;            //修改密码
        public final static int PUSH_OPERATE_BACKUP = 0x04;                 //远程备份

        private PushOperateType() {
            throw new IllegalStateException("PushOperateType");
        }
    }

    /**
     * Tells the kind of payload a push carries. The trailing comments name the data class that
     * each non-alarm code goes with.
     */
    public final static class PushDataType {
        public final static int DATA_TYPE_ALARM = 0x00;                     //alarm
        public final static int DATA_TYPE_OPERATE = 0x01;                   //Data: PushDeviceOpearte
        public final static int DATA_TYPE_FILE = 0x02;                      //Data: PushDeviceFileInfo
        public final static int DATA_TYPE_ADVERT = 0x03;                    //Data: PushAdvertInfo

        private PushDataType() {
            throw new IllegalStateException("PushDataType");
        }
    }

    /**
     * Result codes for a push: 0 means success and 1 means failure.
     */
    public final static class PushDataReply {
        public final static int PUSH_SUCCESS = 0x00;
        public final static int PUSH_FAIL = 0x01;

        private PushDataReply() {
            throw new IllegalStateException("PushDataReply");
        }
    }

    public final static class SendTokenInfo {
        public final static int SEND_TOKEN_SUCCED = 0x00;

        private SendTokenInfo() {
            throw new IllegalStateException("SendTokenInfo");
        }
    }

    /**
     * A second, compact numbering for Android clients only, running from 0x01 to 0x11. It has no
     * entries for 0x08 or 0x0b, and its values overlap the PushClientType codes, so the two sets
     * must not be mixed.
     */
    public final static class PushIdType {
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_PRO = 0x01;            //高级版
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_HD = 0x02;             //HD版
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_CMS_HD = 0x03;        //CMSHD版
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_IPC = 0x04;            //免费版
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_SUPERCLIENT = 0x05;    //安卓IL版
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_SUPERCLIENTM = 0x06;   //安卓US版
        public final static int PUSH_CLIENT_ANDROID_PENGANTAI_NVMS = 0x07;

        public final static int PUSH_CLIENT_ANDROID_US02_PRO = 0x09;     //US02 高级版
        public final static int PUSH_CLIENT_ANDROID_US02_HD = 0x0a;      //US02 HD

        public final static int PUSH_CLIENT_ANDROID_US09_PRO = 0x0c;     //US09 PRO

        public final static int PUSH_CLIENT_ANDROID_US61_PRO = 0x0d;     //US61 PRO

        public final static int PUSH_CLIENT_ANDROID_RU04_PRO = 0x0e;     //RU04 PRO

        public final static int PUSH_CLIENT_ANDROID_IL03_PRO = 0x0f;     //IL03 PRO
        public final static int PUSH_CLIENT_ANDROID_IL03_HD = 0x10;      //IL03 安卓HD版

        public final static int PUSH_CLIENT_ANDROID_TVT_SMARTEYES = 0x11;        //SMARTEYES APP

        private PushIdType() {
            throw new IllegalStateException("PushIdType");
        }
    }

    /**
     * Serves two roles: a set of task codes, and a mutable holder that describes one task. This
     * nested class has no private constructor, so callers create it with the default constructor
     * and fill it through the setters.
     */
    public static class TaskType {
        public final static int TASK_GET_TPNS = 0x0100;                 //获取tpns服务地址
        public final static int TASK_SAVE_DEVICE_TOKEN = 0x0101;            //保存设备信息(私有协议添加设备时调用)
        public final static int TASK_SAVE_ALL_DEVICE_CONFIG = 0x0102;	//上传所有设备
        public final static int TASK_GET_GPNS = 0x0103;                    //获取gpns
        /**
         * This is the only task code below the 0x0100 block; the other codes run from 0x0100 to
         * 0x010c in steps of one.
         */
        public final static int TASK_LINE_GET_STATUS = 0x00FF;              //Line 获取状态
        public final static int TASK_REGISTER_GPNS = 0x0104;                    //手机上报消息
        public final static int TASK_FCM_TOKEN = 0x0105;
        public final static int TASK_FCM_GET_OFFLINE_MSG = 0x0106;
        public final static int TASK_GET_DEV_CFG = 0x0107;                  //gpns根据应用获取设备配置
        public final static int TASK_GET_ALL_DEV_CFG = 0x0108;
        public final static int TASK_ACCOUNT_SAVE_ALL_DEV_CFG = 0x0109;			 //gpns保存所有设备配置

        public final static int TASK_UPDATE_DEV_INFO = 0x010A;			 //tpns更新设备信息
        public final static int TASK_LINE_GET_BIND_URL = 0x010b;      //获取LINE 绑定的URL
        public final static int TASK_LINE_UNBIND = 0x10c;      //LINE消息解绑

        /**
         * A new task starts with type 0, port 0 and interval 0, and with a null message and
         * address, until the setters change them.
         */
        private int mTypeValue = 0;
        private String message;
        private int port = 0;
        private String address;
        /**
         * An opaque value that the holder stores and returns as it is, without reading it.
         */
        private Object userParam = null;
        private long interval = 0;

        public String getAddress() {
            return address;
        }

        public long getInterval() {
            return interval;
        }

        public String getMessage() {
            return message;
        }

        public int getPort() {
            return port;
        }

        public int getTypeValue() {
            return mTypeValue;
        }

        public Object getUserParam() {
            return userParam;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setTypeValue(int typeValue) {
            this.mTypeValue = typeValue;
        }

        public void setUserParam(Object userParam) {
            this.userParam = userParam;
        }

    }

    // 推送类型
    public static class PushType {
        /**
         * Short string identifiers for the push channel types. The trailing comments describe the
         * first two.
         */
        public static final String PUSH_TYPE_TVT = "tvt";  // 系统推送
        public static final String PUSH_TYPE_LINE = "line"; //Line
        public static final String PUSH_TYPE_FCM = "fcm";
        public static final String PUSH_TYPE_HMS = "hw";

        private PushType() {
            throw new IllegalStateException("PushType");
        }
    }

    /**
     * Mixes two kinds of command: String names used in the XML messages, and int codes for the
     * binary protocol. A request code and its reply differ by 0x0100 in the high byte; for
     * example, the request 0x0101 pairs with the reply 0x0201.
     */
    public static class PushMsgType {
        public final static String PUSH_MSG_TYPE_ALARM = "DevAlarm";    //tpns告警类型
        public final static String PUSH_MSG_TYPE_AD = "ADMsg";          //tpns广告类型
        public final static int PUSH_CMD_REQUEST_PROVIDER_INFO = 0x0101;    //请求应用向有推送应用推送信息
        public final static int PUSH_CMD_PROVIDER_INFO = 0x0201;            //应用向后台发送的信息

        public final static int PUSH_CMD_REQUEST_PUSH_MSG = 0x0100;         //请求向手机推送消息
        public final static int PUSH_CMD_PUSH_MSG = 0x0200;                 //后台向手机推送的信息
        public final static int PUSH_DEVICE_TOKEN_INFO = 0x0300;             //设备TOKEN信息
        public final static int APP_PUSH_DEVICE_TOKEN_INFO = 0x0400;        //应用TOKEN上报信息
        public final static int PUSH_OFFLINE_TOKEN_INFO = 0x0301;
        public final static String PUSH_SOUND_CONFIG = "SendAppPushNotifyCfg";                            //TPNS控制APP收到推送后，是否有提示音和振动
        public final static String PUSH_GET_TPNS_SERVICE = "GetTPNSServiceByApp";                        //获取TPNS服务器
        public final static String PUSH_SEND_APP_TOKEN = "SendTPNSAppToken";                            //应用注册信息
        public final static String PUSH_SEND_APP_TOKENV2 = "SendTPNSAppTokenV2";
        public final static String PUSH_SEND_PUSH_TYPE_CFG = "SendAppPushTypeCfg";                        //保存app消息是否推送[类型: 是否推送]
        public final static String PUSH_SEND_CONFIG = "SendDevPushCfg";                                    //应用保存推送信息
        public final static String PUSH_SEND_ALL_CONFIG = "SendAllDevPushCfg";                            //web应用保存所有设备配置
        public final static String PUSH_GET_DEV_PUSH_STATE = "GetDevPushStatus";                        //获取推送状态
        public final static String PUSH_GET_DEV_CFG = "GetDevPushCfg";                                    //tpns根据应用获取推送信息
        public final static String PUSH_TPNS_TRANS_MESSAGE = "SendTPNSTransPushMsg";                    //TPNS透明消息
        public final static String PUSH_TPNS_UPDATE_DEV_CHL_INFO = "SendTPNSUpdateDevChInfo";            //更新设备通道名称并推送至客户端

        //GPNS处理
        public final static String PUSH_GET_GPNS_SERVICE = "GetGPNSService";                            //收到tpns透明消息后,和后台校验并获取gpns服务器
        public final static String PUSH_GET_MESSAGE = "SendGPNSPushMsg";                                //到gpns获取离线消息
        public final static String PUSH_REGISTER_GPNS_SERVICE = "RegToGPNS";
        public final static String PUSH_GET_OFFLINE_MSG = "GetOfflineMsg";
        public final static String PUSH_GET_FCM_MESSAGE = "SendFCMPushMsg";

        //LINE 绑定
        public final static String PUSH_LINE_GET_BIND_URL = "BindLineNotify";
        public final static String PUSH_LINE_GET_STATUS = "GetLineNotifyStatus";
        public final static String PUSH_LINE_UNBIND = "unBindLineNotify";

        private PushMsgType() {
            throw new IllegalStateException("PushMsgType");
        }
    }

    /**
     * The fixed eight-byte frame header: a four-byte flag followed by a four-byte length.
     * serialize and deserialize use that same order.
     */
    public static class PushHead {
        /**
         * Two four-byte ints, which matches the eight bytes that serialize writes.
         */
        public final static int STRUCT_SIZE = 4 + 4;
        private int iLen = 0;        //协议长度
        private int headFlag = 0;        //协议头标志

        /**
         * Skips the first length bytes of b, then reads the flag and the length from the next
         * eight bytes. The length argument is therefore an offset into b, not the header size.
         */
        public static PushHead deserialize(byte[] b, int length) throws IOException {
            ByteArrayInputStream buf = new ByteArrayInputStream(b);
            DataInputStream dis = new DataInputStream(buf);
            ByteUtils byteUtils = new ByteUtils();
            PushHead head = new PushHead();
            // This read copies b onto itself at the same positions, so the buffer's contents stay
            // the same; its only effect is to move the stream past the prefix.
            dis.read(b, 0, length);
            // One four-byte scratch buffer is reused for both fields. Each read overwrites all
            // four bytes, so no stale byte reaches bytesToInt.
            byte[] data = new byte[4];
            dis.read(data, 0, 4);
            head.setHeadFlag(ByteUtils.bytesToInt(data));
            dis.read(data, 0, 4);
            head.setLen(ByteUtils.bytesToInt(data));
            // Closing these in-memory streams releases nothing. The order of the two close calls
            // does not change the result.
            buf.close();
            dis.close();
            return head;
        }

        public int getHeadFlag() {
            return headFlag;
        }

        public int getLen() {
            return iLen;
        }

        /**
         * Writes the flag and then the length as two ints, eight bytes in all, in the same order
         * deserialize reads them.
         */
        public byte[] serialize() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            ByteUtils byteUtils = new ByteUtils();
            // The fields themselves are replaced by their swapped values. After serialize, the
            // getters return the swapped numbers, and a second call would swap them back before
            // writing.
            headFlag = ByteUtils.swapEndian(headFlag);
            dos.writeInt(headFlag);
            iLen = ByteUtils.swapEndian(iLen);
            dos.writeInt(iLen);
            // ByteArrayOutputStream.close has no effect, so toByteArray still returns everything
            // written. dos has no buffer of its own, so nothing is lost by closing it after out.
            out.close();
            dos.close();
            return out.toByteArray();
        }

        public void setHeadFlag(int headFlag) {
            this.headFlag = headFlag;
        }

        public void setLen(int iLen) {
            this.iLen = iLen;
        }
    }

    /**
     * Reads saved server settings from XML. Each known upper-case element fills one field; unknown
     * elements and fields with no element keep their defaults.
     */
    public static class ServerMessageInfo extends DefaultHandler {
        private List<TPNSServiceInfo.ServiceInfo> mMessageInfos = new ArrayList<>();
        /**
         * The defaults are in milliseconds: 30 seconds to reconnect, one hour between service
         * checks, and 24 hours for the power-off token interval.
         */
        private long tpnsReconnectInterval = 1000 * 30;
        private long checkTpnsServiceInterval = 1000 * 60 * 60;
        /**
         * Both timestamps default to the moment the handler is built, so an XML document without
         * the matching element makes the last check look recent.
         */
        private long checkTpnsServiceLastTime = System.currentTimeMillis();
        private long poweroffTpnsTokenInterval = 1000 * 60 * 60 * 24;
        private String tpnsServerAddress = "";
        private int tpnsServerPort = 0;
        private String gpnsServerAddress = "";
        private int gpnsServerPort = 0;
        private long gpnsLastReceiveTime = System.currentTimeMillis();
        /**
         * The parser never fills tpnsAddressXml, mMessageInfos or messageHeartTime; they change
         * only through their setters.
         */
        private String tpnsAddressXml = "";
        private long messageHeartTime = 1000 * 60;
        /**
         * A null tagName means the parser is not inside a recognised element, so characters
         * ignores the text.
         */
        private String tagName = null;

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            if (null != tagName) {
                String msg = new String(ch, start, length);
                if (tagName.equals("TPNS_RECONNECT_INTERVAL")) {
                    tpnsReconnectInterval = Long.parseLong(msg);
                } else if (tagName.equals("CHECK_TPNS_SERVICE_INTERVAL")) {
                    checkTpnsServiceInterval = Long.parseLong(msg);
                } else if (tagName.equals("CHECK_TPNS_SERVICE_LAST_TIME")) {
                    checkTpnsServiceLastTime = Long.parseLong(msg);
                } else if (tagName.equals("POWEROFF_TPNS_TOKEN_INTERVAL")) {
                    poweroffTpnsTokenInterval = Long.parseLong(msg);
                } else if (tagName.equals("TPNS_SERVER_ADDRESS")) {
                    tpnsServerAddress = msg;
                } else if (tagName.equals("TPNS_SERVER_PORT")) {
                    tpnsServerPort = Integer.parseInt(msg);
                } else if (tagName.equals("GPNS_SERVER_ADDRESS")) {
                    gpnsServerAddress = msg;
                } else if (tagName.equals("GPNS_SERVER_PORT")) {
                    gpnsServerPort = Integer.parseInt(msg);
                } else if (tagName.equals("GPNS_LAST_RECEIVE_TIME")) {
                    gpnsLastReceiveTime = Long.parseLong(msg);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Clearing the tag here stops whitespace or text that follows a closing tag from being
            // parsed as that element's value.
            tagName = null;
            super.endElement(uri, localName, qName);
        }

        public long getCheckTpnsServiceInterval() {
            return checkTpnsServiceInterval;
        }

        public long getCheckTpnsServiceLastTime() {
            return checkTpnsServiceLastTime;
        }

        public long getGpnsLastReceiveTime() {
            return gpnsLastReceiveTime;
        }

        public String getGpnsServerAddress() {
            return gpnsServerAddress;
        }

        public int getGpnsServerPort() {
            return gpnsServerPort;
        }

        public long getMessageHeartTime() {
            return messageHeartTime;
        }

        public List<TPNSServiceInfo.ServiceInfo> getMessageInfos() {
            return mMessageInfos;
        }

        public long getPoweroffTpnsTokenInterval() {
            return poweroffTpnsTokenInterval;
        }

        public String getTpnsAddressXml() {
            return tpnsAddressXml;
        }

        public long getTpnsReconnectInterval() {
            return tpnsReconnectInterval;
        }

        public String getTpnsServerAddress() {
            return tpnsServerAddress;
        }

        public int getTpnsServerPort() {
            return tpnsServerPort;
        }

        public void setCheckTpnsServiceInterval(long checkTpnsServiceInterval) {
            this.checkTpnsServiceInterval = checkTpnsServiceInterval;
        }

        public void setCheckTpnsServiceLastTime(long checkTpnsServiceLastTime) {
            this.checkTpnsServiceLastTime = checkTpnsServiceLastTime;
        }

        public void setGpnsLastReceiveTime(long gpnsLastReceiveTime) {
            this.gpnsLastReceiveTime = gpnsLastReceiveTime;
        }

        public void setGpnsServerAddress(String gpnsServerAddress) {
            this.gpnsServerAddress = gpnsServerAddress;
        }

        public void setGpnsServerPort(int gpnsServerPort) {
            this.gpnsServerPort = gpnsServerPort;
        }

        public void setMessageHeartTime(long messageHeartTime) {
            this.messageHeartTime = messageHeartTime;
        }

        public void setMessageInfos(List<TPNSServiceInfo.ServiceInfo> messageInfos) {
            this.mMessageInfos = messageInfos;
        }

        public void setPoweroffTpnsTokenInterval(long poweroffTpnsTokenInterval) {
            this.poweroffTpnsTokenInterval = poweroffTpnsTokenInterval;
        }

        public void setTpnsAddressXml(String tpnsAddressXml) {
            this.tpnsAddressXml = tpnsAddressXml;
        }

        public void setTpnsReconnectInterval(long tpnsReconnectInterval) {
            this.tpnsReconnectInterval = tpnsReconnectInterval;
        }

        public void setTpnsServerAddress(String tpnsServerAddress) {
            this.tpnsServerAddress = tpnsServerAddress;
        }

        public void setTpnsServerPort(int tpnsServerPort) {
            this.tpnsServerPort = tpnsServerPort;
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            tagName = localName;
        }
    }

    /**
     * Collects device entries and two status flags from a token reply. Every DeviceSN element
     * becomes a new TokenInfo that has only its serial number set.
     */
    public static class PushDeviceToken extends DefaultHandler {
        private List<TokenInfo> deviceToken = new ArrayList<>();
        private boolean sendSucc = true;
        private boolean sendConfigSucc = true;
        /**
         * Starts as an empty string instead of null. The effect is the same, since no branch
         * matches an empty name.
         */
        private String tagName = "";


        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            if (null != tagName) {
                String msg = new String(ch, start, length);
                if (tagName.equals("DeviceSN")) {
                    TokenInfo tp = new TokenInfo();
                    tp.setSn(msg);
                    deviceToken.add(tp);
                } else if (tagName.equals("DeviceName")) {
                    // The device name is only written to the log; it is not stored in any
                    // TokenInfo.
                    PushLogger.INSTANCE.e("message", "PushDeviceToken characters DeviceName:".concat(msg), new Object[0]);
                } else if (tagName.equals("SendState")) {
                    // Only the exact text "Y" counts as success. "y", "yes" or an empty element
                    // sets the flag to false.
                    sendSucc = msg.equals("Y");
                } else if (tagName.equals("ConfigState")) {
                    sendConfigSucc = msg.equals("Y");
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            tagName = null;
        }

        public List<TokenInfo> getDeviceToken() {
            return deviceToken;
        }

        public boolean isSendConfigSucc() {
            return sendConfigSucc;
        }

        public boolean isSendSucc() {
            return sendSucc;
        }

        public void setDeviceToken(List<TokenInfo> deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setSendConfigSucc(boolean sendConfigSucc) {
            this.sendConfigSucc = sendConfigSucc;
        }

        public void setSendSucc(boolean sendSucc) {
            this.sendSucc = sendSucc;
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            deviceToken.clear();
        }

        @Override
        public void startElement(String uri, String name, String localName, Attributes attributes) throws SAXException {
            super.startElement(uri, name, localName, attributes);
            tagName = name;
        }
    }

    /**
     * One device entry: its serial number, ID, name, type and channel list.
     */
    public static class TokenInfo {
        /**
         * Starts at 0, the same value as PUSH_DEV_TYPE_NORMAL.
         */
        private int devType = 0;           //是否为通道设备
        private String sn;
        private String devId;
        private String name;
        /**
         * Starts as an empty list, not null, so callers can add channels without a null check
         * unless setChlList stores null.
         */
        private List<ChannelInfo> chlList = new ArrayList<>();

        public List<ChannelInfo> getChlList() {
            return chlList;
        }

        public String getDevId() {
            return devId;
        }

        public int getDevType() {
            return devType;
        }

        public String getName() {
            return name;
        }

        public String getSn() {
            return sn;
        }

        public void setChlList(List<ChannelInfo> chlList) {
            this.chlList = chlList;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        /**
         * A channel's name and index. Both are set only by the constructor and have no setters.
         */
        public static class ChannelInfo {
            private String chlName = "";
            private int chlIndex = 0;

            public ChannelInfo(String name, int index) {
                this.chlName = name;
                this.chlIndex = index;
            }

            public int getChlIndex() {
                return chlIndex;
            }

            public String getChlName() {
                return chlName;
            }
        }
    }

    /**
     * Parses a service-lookup reply: a response code, a list of ServiceInfo blocks and three
     * interval values. Each ServiceInfo element opens a new entry that collects Protocol, Address,
     * Port and any number of DevSN values until the element closes.
     */
    public static class TPNSServiceInfo extends DefaultHandler {
        private String tagName = null;
        /**
         * -1 means no ResponseCode element was seen.
         */
        private int state = -1;
        private List<ServiceInfo> serviceInfos = new ArrayList<>();
        private long interval = 0;
        private long checkInterval = 0;
        private long powerOffInterval = 0;
        private ServiceInfo mServiceInfo = null;

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            if (null != tagName) {
                String msg = new String(ch, start, length);
                if (tagName.equals("ResponseCode")) {
                    state = Integer.parseInt(msg);
                } else if (tagName.equals("Protocol")) {
                    mServiceInfo.setProtocol(msg);
                } else if (tagName.equals("Address")) {
                    mServiceInfo.setAddress(msg);
                } else if (tagName.equals("Port")) {
                    mServiceInfo.setPort(Integer.parseInt(msg));
                } else if (tagName.equals("DevSN")) {
                    // Appends instead of replacing, so a service with three DevSN elements ends up
                    // with three serial numbers.
                    mServiceInfo.getSn().add(msg);
                } else if (tagName.equals("GetServiceInfoInterval")) {
                    interval = Long.parseLong(msg);
                } else if (tagName.equals("CheckServiceInfoInterval")) {
                    checkInterval = Long.parseLong(msg);
                } else if (tagName.equals("PowerOffSendTokenInterval")) {
                    powerOffInterval = Long.parseLong(msg);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            if (localName.equals("ServiceInfo")) {
                serviceInfos.add(mServiceInfo);
                mServiceInfo = null;
            }
            tagName = null;
        }

        public long getCheckInterval() {
            return checkInterval;
        }

        public long getInterval() {
            return interval;
        }

        public long getPowerOffInterval() {
            return powerOffInterval;
        }

        public List<ServiceInfo> getServiceInfos() {
            return serviceInfos;
        }

        public int getState() {
            return state;
        }

        public void setCheckInterval(long checkInterval) {
            this.checkInterval = checkInterval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public void setPowerOffInterval(long powerOffInterval) {
            this.powerOffInterval = powerOffInterval;
        }

        public void setServiceInfos(List<ServiceInfo> serviceInfos) {
            this.serviceInfos = serviceInfos;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            tagName = localName;
            if (localName.equals("ServiceInfo")) {
                mServiceInfo = new ServiceInfo();
            }
        }

        /**
         * One service endpoint and the device serial numbers listed under it.
         */
        public static class ServiceInfo {
            private String protocol = "";
            private String address = "";
            private int port = 0;
            private List<String> sn = new ArrayList<>();

            public String getAddress() {
                return address;
            }

            public int getPort() {
                return port;
            }

            public String getProtocol() {
                return protocol;
            }

            public List<String> getSn() {
                return sn;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setPort(int port) {
                this.port = port;
            }

            public void setProtocol(String protocol) {
                this.protocol = protocol;
            }

            public void setSn(List<String> sn) {
                this.sn = sn;
            }
        }
    }

    /**
     * Parses a reply that describes a single endpoint: response code, protocol, address and port.
     * state stays -1 if the reply has no ResponseCode element.
     */
    public static class GPNSServiceInfo extends DefaultHandler {
        private String tagName = null;
        private int state = -1;
        private String protocol = "";
        private String address = "";
        private int port = 0;

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            if (null != tagName) {
                String msg = new String(ch, start, length);
                if (tagName.equals("ResponseCode")) {
                    state = Integer.parseInt(msg);
                } else if (tagName.equals("Protocol")) {
                    protocol = msg;
                } else if (tagName.equals("Address")) {
                    address = msg;
                } else if (tagName.equals("Port")) {
                    port = Integer.parseInt(msg);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            tagName = null;
        }

        public String getAddress() {
            return address;
        }

        public int getPort() {
            return port;
        }

        public String getProtocol() {
            return protocol;
        }

        public int getState() {
            return state;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            tagName = localName;

        }
    }

    /**
     * Reads a response code and one integer keep-alive value. Both keep their defaults (-1 and 0)
     * when their elements are missing.
     */
    public static class KeepAliveInterval extends DefaultHandler {
        private String tagName = null;
        private int state = -1;
        private int time = 0;

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            if (null != tagName) {
                String msg = new String(ch, start, length);
                if (tagName.equals("ResponseCode")) {
                    state = Integer.parseInt(msg);
                } else if (tagName.equals("KeepAliveInterval")) {
                    time = Integer.parseInt(msg);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            super.endElement(uri, localName, qName);
            tagName = null;
        }

        public int getState() {
            return state;
        }

        public int getTime() {
            return time;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTime(int time) {
            this.time = time;
        }

        @Override
        public void startElement(String uri, String localName, String name,
                                 Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            tagName = localName;

        }
    }

    /**
     * The decoded body of one received push. The fixed-size arrays receive bytes in place, and
     * fields that the body does not supply keep their defaults.
     */
    public static class PushReceiveMessageInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String ip = "";
        private short port;
        private int time;
        private byte msgType = -1;
        private byte msgValue = -1;
        private byte[] mac;
        private byte providerIdLen;
        private byte[] prid;
        private byte pridLen;
        private int iChannel = -1;
        /**
         * Fixed capacities: deserialize copies at most 36 bytes of user name and at most 50 bytes
         * of message into these buffers, and unused bytes stay zero.
         */
        private byte[] userName = new byte[36];
        private byte[] msg = new byte[50];
        private byte[] advertMsg = new byte[256];
        private byte iUserLength;
        private byte paramLen;
        private long localTime = 0;
        private String mStrServerName = "";

        /**
         * Reads the fields in wire order after skipping iHeadLength bytes. length is the body size
         * used to work out how many bytes remain for the message. The read calls ignore their
         * return counts, so a short buffer leaves arrays partly unfilled, while readByte throws
         * EOFException at the end of the data.
         */
        public static PushReceiveMessageInfo deserialize(byte[] b, int iHeadLength, int length) throws IOException {
            ByteArrayInputStream buf = new ByteArrayInputStream(b);
            DataInputStream dis = new DataInputStream(buf);
            ByteUtils byteUtils = new ByteUtils();
            byte[] data = new byte[4];
            PushReceiveMessageInfo pushReceiveMessageInfo = new PushReceiveMessageInfo();
            int iReceiveLen = 0;

            // Skips the header in the same way as PushHead.deserialize: b is copied onto itself
            // and only the stream position moves.
            dis.read(b, 0, iHeadLength);
            dis.read(data, 0, 4);
            iReceiveLen += 4;
            pushReceiveMessageInfo.setIp((data[3] & 0xff) + "." + (data[2] & 0xff) + "." + (data[1] & 0xff) + "." + (data[0] & 0xff));

            // The two port bytes are stored in reverse order in data[1] and data[0]. data[2] and
            // data[3] still hold IP bytes, so they must not matter to bytesToShort.
            data[1] = dis.readByte();
            data[0] = dis.readByte();
            iReceiveLen += 2;
            pushReceiveMessageInfo.setPort(ByteUtils.bytesToShort(data));

            // The time is passed to bytesToInt in stream order, unlike the port, which is reversed
            // first.
            dis.read(data, 0, 4);
            iReceiveLen += 4;
            pushReceiveMessageInfo.setTime(ByteUtils.bytesToInt(data));

            pushReceiveMessageInfo.setMsgType(dis.readByte());
            iReceiveLen += 1;
            pushReceiveMessageInfo.setMsgValue(dis.readByte());
            iReceiveLen += 1;

            // The parameter length must be between 0 and 4, the size of data, because the channel
            // value is read into that buffer. A byte above 127 arrives negative and is rejected as
            // well.
            byte cParamLen = dis.readByte();
            if (cParamLen < 0 || cParamLen > data.length) {
                throw new IOException("Invalid param length: " + cParamLen);
            }
            iReceiveLen += 1;
            // iReceiveLen is now 13 + cParamLen (4 + 2 + 4 + 1 + 1 + 1). For example, with length
            // 100 and cParamLen 2, 85 bytes remain for the fields that follow.
            iReceiveLen += cParamLen;
            pushReceiveMessageInfo.setParamLen(cParamLen);
            // bytes left for provider id, prid, user name and message
            int iMsgRealLen = length - iReceiveLen;
            if (cParamLen > 0) {
                dis.read(data, 0, cParamLen);
                // The channel width follows the parameter length. One byte is sign-extended, so
                // 0xFF becomes -1. Two bytes go through bytesToShort, and three or four go through
                // bytesToInt on the whole buffer. With a length of 0, iChannel stays -1.
                if (cParamLen == 1) {
                    pushReceiveMessageInfo.setIChannel(data[0]);
                } else if (cParamLen == 2) {
                    pushReceiveMessageInfo.setIChannel(ByteUtils.bytesToShort(data));
                } else {
                    pushReceiveMessageInfo.setIChannel(ByteUtils.bytesToInt(data));
                }
            }

            // Signed length bytes above 127 read as negative and are rejected, so the provider ID
            // can be at most 127 bytes.
            byte providerIdLen = dis.readByte();
            if (providerIdLen < 0) {
                throw new IOException("Invalid provider id length: " + providerIdLen);
            }
            pushReceiveMessageInfo.setProviderIdLen(providerIdLen);
            iMsgRealLen -= 1;

            // The array is stored through setMac before it is filled. The read writes into the
            // same array, so the stored field holds the provider ID bytes.
            byte tmp[] = new byte[providerIdLen];
            pushReceiveMessageInfo.setMac(tmp);
            dis.read(tmp, 0, providerIdLen);
            iMsgRealLen -= providerIdLen;

            // As with the provider ID, the length must fit in a non-negative byte, and the prid
            // array is stored first and filled in place.
            byte pridLen = dis.readByte();
            if (pridLen < 0) {
                throw new IOException("Invalid prid length: " + pridLen);
            }
            pushReceiveMessageInfo.setPridLen(pridLen);
            byte timetmp[] = new byte[pridLen];
            pushReceiveMessageInfo.setPrid(timetmp);
            dis.read(timetmp, 0, pridLen);
            // The step counts both the length byte and the prid bytes. Continuing the example: 85
            // - 1 - 6 for a six-byte provider ID leaves 78, and 78 - 1 - 8 for an eight-byte prid
            // leaves 69.
            iMsgRealLen = iMsgRealLen - 1 - pridLen;

            // The user-name length is stored once as received and then overwritten with the capped
            // value below, so getIUserLength returns at most 36.
            byte tmpLen = dis.readByte();
            if (tmpLen < 0) {
                throw new IOException("Invalid user name length: " + tmpLen);
            }
            pushReceiveMessageInfo.setIUserLength(tmpLen);

            // Capping at 36 keeps the read inside the 36-byte userName buffer. The
            // remaining-length count below subtracts the capped value.
            if (tmpLen > 36) {
                tmpLen = 36;
            }
            pushReceiveMessageInfo.setIUserLength(tmpLen);
            iMsgRealLen -= 1;

            dis.read(pushReceiveMessageInfo.getUserName(), 0, tmpLen);
            iMsgRealLen -= tmpLen;

            // The message length is kept between 0 and the 50-byte buffer. Continuing the example:
            // a five-byte user name leaves 69 - 1 - 5 = 63, so min(63, 50) gives 50 bytes; a
            // negative remainder gives 0.
            int msgLen = Math.max(0, Math.min(iMsgRealLen, pushReceiveMessageInfo.getMsg().length));
            dis.read(pushReceiveMessageInfo.getMsg(), 0, msgLen);
            // Stamps the moment of decoding on the local clock, separate from the time field read
            // from the body.
            pushReceiveMessageInfo.setLocalTime(System.currentTimeMillis());

            return pushReceiveMessageInfo;
        }

        /**
         * deserialize never fills advertMsg; it stays a zeroed 256-byte array unless setAdvertMsg
         * replaces it.
         */
        public byte[] getAdvertMsg() {
            return advertMsg;
        }

        public int getIChannel() {
            return iChannel;
        }

        public byte getIUserLength() {
            return iUserLength;
        }

        public String getIp() {
            return ip;
        }

        public long getLocalTime() {
            return localTime;
        }

        public byte[] getMac() {
            return mac;
        }

        public byte[] getMsg() {
            return msg;
        }

        public byte getMsgType() {
            return msgType;
        }

        public byte getMsgValue() {
            return msgValue;
        }

        public byte getParamLen() {
            return paramLen;
        }

        public short getPort() {
            return port;
        }

        public byte[] getPrid() {
            return prid;
        }

        public byte getPridLen() {
            return pridLen;
        }

        public byte getProviderIdLen() {
            return providerIdLen;
        }

        /**
         * Defaults to an empty string, and deserialize never sets it.
         */
        public String getStrServerName() { return mStrServerName; }

        public int getTime() {
            return time;
        }

        public byte[] getUserName() {
            return userName;
        }

        public void setAdvertMsg(byte[] advertMsg) {
            this.advertMsg = advertMsg;
        }

        public void setIChannel(int iChannel) {
            this.iChannel = iChannel;
        }

        public void setIUserLength(byte userLength) {
            iUserLength = userLength;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setLocalTime(long localTime) {
            this.localTime = localTime;
        }

        public void setMac(byte[] mac) {
            this.mac = mac;
        }

        public void setMsg(byte[] msg) {
            this.msg = msg;
        }

        public void setMsgType(byte msgType) {
            this.msgType = msgType;
        }

        public void setMsgValue(byte msgValue) {
            this.msgValue = msgValue;
        }

        public void setParamLen(byte paramLen) {
            this.paramLen = paramLen;
        }

        public void setPort(short port) {
            this.port = port;
        }

        public void setPrid(byte[] prid) {
            this.prid = prid;
        }

        public void setPridLen(byte pridLen) {
            this.pridLen = pridLen;
        }

        public void setProviderIdLen(byte providerIdLen) {
            this.providerIdLen = providerIdLen;
        }

        public void setStrServerName(String strServerName) { this.mStrServerName = strServerName; }

        public void setTime(int time) {
            this.time = time;
        }

        public void setUserName(byte[] userName) {
            this.userName = userName;
        }
    }

    /**
     * Integer message kinds: 0 for alarm and 1 for advert.
     */
    public static class PushMsgTypePnts {
        public static final int PUSH_MSG_TYPE_ALARM = 0;
        public static final int PUSH_MSG_TYPE_ADVERT = 1;

        private PushMsgTypePnts() {
            throw new IllegalStateException("PushMsgTypePnts");
        }
    }

    /**
     * Reads the general fields of a reply (MsgType, ResponseCode and PushMsgType), so a caller can
     * see what kind of message arrived before choosing a specific handler. code stays -1 when no
     * ResponseCode element is present.
     */
    public static class DefaultInfo extends DefaultHandler {
        private String tagName = null;
        private String msgType = "";
        private String pushMsgType = "";
        private int code = -1;

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            if (null != tagName) {
                String msg = new String(ch, start, length);
                if (tagName.equals("MsgType")) {
                    msgType = msg;
                } else if (tagName.equals("ResponseCode")) {
                    code = Integer.parseInt(msg);
                } else if (tagName.equals("PushMsgType")) {
                    pushMsgType = msg;
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            tagName = null;
        }

        public int getCode() {
            return code;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getPushMsgType() {
            return pushMsgType;
        }

        /**
         * Returns the element the parser is inside at that moment. It is null after any end tag
         * and before the first start tag.
         */
        public String getTagName() {
            return tagName;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public void setPushMsgType(String pushMsgType) {
            this.pushMsgType = pushMsgType;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            tagName = localName;
        }
    }

    /**
     * Collects one PushDeviceState per DevPushStatus block, filled from its DevSN and PushEnable
     * children, along with the reply's response code.
     */
    public static class DevicePushState extends DefaultHandler {
        private PushDeviceState info;
        private List<PushDeviceState> mDevSn = new ArrayList<>();
        private int code = -1;
        private String tagName = null;

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            if (null != tagName) {
                String msg = new String(ch, start, length);
                if (tagName.equals("ResponseCode")) {
                    code = Integer.parseInt(msg);
                } else if (tagName.equals("DevSN")) {
                    // DevSN and PushEnable write to info, which is created only when a
                    // DevPushStatus element opens. Outside such a block, info is null on the first
                    // document or the previous entry on later ones.
                    info.setDeviceSN(msg);
                } else if (tagName.equals("PushEnable")) {
                    info.setType(msg);
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            tagName = null;
            // The entry is added when its block closes. A new object is created at the next
            // opening tag, so entries already added are not changed afterwards.
            if (localName.equals("DevPushStatus")) {
                mDevSn.add(info);
            }
        }

        public int getCode() {
            return code;
        }

        public List<PushDeviceState> getDevSn() {
            return mDevSn;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDevSn(List<PushDeviceState> devSn) {
            this.mDevSn = devSn;
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            mDevSn.clear();
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            tagName = localName;
            if (localName.equals("DevPushStatus")) {
                info = new PushDeviceState();
            }
        }
    }

    /**
     * This address and port are static and shared by every caller in the process; a setter call
     * changes them for all later readers.
     */
    public static String getSdnsAddress() {
        return sdnsAddress;
    }

    public static void setSdnsAddress(String sdnsAddress) {
        PushMessageHeader.sdnsAddress = sdnsAddress;
    }

    public static int getSdnsPort() {
        return sdnsPort;
    }

    public static void setSdnsPort(int sdnsPort) {
        PushMessageHeader.sdnsPort = sdnsPort;
    }

    /**
     * Starting values used until setSdnsAddress or setSdnsPort replace them.
     */
    private static String sdnsAddress = "push-sdns.example";
    private static int sdnsPort = 7010; //Sdns初始化端口

    /**
     * Joins the default locale's language and country with a hyphen; for example, Chinese in
     * Taiwan gives "zh-TW". When the locale has no country, the result ends with the hyphen, as in
     * "en-".
     */
    public static String getLocaleLanguage() {
        Locale locale = Locale.getDefault();
        Locale cur = Locale.US;
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * True only for the two tags zh-HK and zh-TW. The locale tag is built once for each check.
     */
    public static boolean getSpaceState(){
        return (getLocaleLanguage().contains("zh-HK") || getLocaleLanguage().contains("zh-TW"));
    }

    /**
     * Escapes only ampersand, less-than and greater-than; other characters pass through unchanged.
     * The contains checks skip a replace pass when the character is absent.
     */
    public static String transferXml(String content) {
        // Null is returned as it is; no exception is thrown.
        if (content == null) {
            return content;
        }
        // & must be replaced before < and >; otherwise the "&lt;" and "&gt;" produced below would
        // become "&amp;lt;" and "&amp;gt;".
        if (content.contains("&")) {
            content = content.replace("&", "&amp;");
        }
        if (content.contains("<")) {
            content = content.replace("<", "&lt;");
        }
        if (content.contains(">")) {
            content = content.replace(">", "&gt;");
        }
        // Example: "a<b&c" first becomes "a<b&amp;c", then "a&lt;b&amp;c".
        return content;
    }
}
