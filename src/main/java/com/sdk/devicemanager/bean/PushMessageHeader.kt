/*
 * Holds the string and number constants for push messages: server endpoint settings, time format
 * patterns, numeric message kinds, short message-type codes, the key names of alarm callback
 * fields, and two sets of alarm type strings. One set is an older flat PUSH_ set, and the other is
 * a PUSH2 set whose values mostly carry category prefixes. Everything is a field of one singleton
 * object, so every caller reads the same values. The few var fields are shared mutable state, and
 * a change made to one at runtime is seen by all readers.
 */
package com.sdk.devicemanager.bean

object PushMessageHeader {

    //SDNS 服务器地址
    var SDNS_ADDRESS = "push.service.example"

    //SDNS 服务器端口
    var SDNS_PORT = 7010

    /**
     * Compile-time constant, unlike the var fields around it, which can be reassigned at runtime
     * and are read through the object each time.
     */
    const val PUSH_MAX_NUMBER = 100

    /**
     * Mutable together with PUSH_CHANNEL_ID below; any code that reassigns either changes it for
     * every reader of this object.
     */
    var PUSH_CHANNEL_NUMBER = 4096

    var PUSH_CHANNEL_ID = "PushChannel"

    /**
     * Date patterns use the letters shared by java.text.SimpleDateFormat and java.time: yyyy year,
     * MM month, dd day, HH hour on a 24-hour clock, mm minutes, ss seconds. Letter case matters,
     * so MM and mm are different fields.
     */
    const val PUSH_MESSAGE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

    const val PUSH_MESSAGE_TIME_FORMAT_YEAR = "yyyy/MM/dd"
    /**
     * Leaves out the year, unlike the two patterns beside it.
     */
    const val PUSH_MESSAGE_TIME_FORMAT_OUT_YEAR = "MM/dd HH:mm:ss"
    const val PUSH_MESSAGE_TIME_FORMAT_ALL = "yyyy/MM/dd HH:mm:ss"

    /**
     * Consecutive hex codes 0x100 to 0x104, that is 256 to 260, one apart.
     */
    const val MESSAGE_TYPE_LIVE = 0x100
    const val MESSAGE_TYPE_PLAYBACK = 0x101
    const val MESSAGE_TYPE_CONTENT = 0x102
    const val MESSAGE_TYPE_DELETE = 0x103
    const val MESSAGE_TYPE_FACE_MATCH = 0x104

    //Message Type
    const val PUSH_MESSAGE_TYPE_LIVEPLAY = "LP"

    const val PUSH_MESSAGE_TYPE_PLAYBACK = "PB"

    const val PUSH_MESSAGE_TYPE_MANUAL_ALARM = "MA"

    const val PUSH_MESSAGE_TYPE_EXPIRED_ALARM = "EA"

    const val PUSH_MESSAGE_TYPE_SYSTEM = "SY"

    /**
     * A full word instead of a two-letter code, and the same text as PUSH_ALARM_DEVICE_UPGRADE and
     * PUSH2_ALARM_DEVICE_UPGRADE, so a string match alone cannot tell which of these constants was
     * meant.
     */
    const val PUSH_MESSAGE_TYPE_DEVICE_UPGRADE = "DeviceUpgrade"

    const val PUSH_MESSAGE_TYPE_FACE_MATCH = "FM"
    const val PUSH_VEHICLE_PLATE_MATCH = "VehiclePlateMatch"

    //sdk 回调push内容
    //Dev SN
    const val NOTIFY_ALARM_DEV_SN = "DevSN"

    //Alarm Type
    const val NOTIFY_ALARM_TYPE = "AlarmType"

    //Channel
    const val NOTIFY_ALARM_CHANNEL = "AlarmChannel"

    //Time
    const val NOTIFY_ALARM_TIME = "Time"

    //Message ID
    const val NOTIFY_ALARM_MSG_ID = "MsgID"

    //Trigger Info
    const val NOTIFY_ALARM_TRIGGER = "Trigger"

    //Detail Info
    const val NOTIFY_ALARM_DATA = "AlarmData"

    //Alarm Type
    const val PUSH_ALARM_MOTION = "motion"
    const val PUSH_ALARM_VIDEO_LOSS = "videoLoss"
    const val PUSH_ALARM_ALARM_OUT = "alarmOut"
    const val PUSH_ALARM_NETWORK_BREAK = "networkBreak"
    const val PUSH_ALARM_PIR = "pir"
    const val PUSH_ALARM_IP_CONFLICT = "ipConflict"
    const val PUSH_ALARM_NO_DISK = "noDisk"
    const val PUSH_ALARM_DISK_EXCEPTION = "diskFailure"
    const val PUSH_ALARM_DISK_FULL = "diskFull"
    const val PUSH_ALARM_DISK_RW_ERROR = "diskRWError"
    const val PUSH_ALARM_HDD_PULL_OUT = "hddPullOut"
    const val PUSH_ALARM_RAID_EXCEPTION = "raidException"
    const val PUSH_ALARM_RAID_UNAVAILABLE = "raidUnavailable"
    const val PUSH_ALARM_RAID_SUBHEALTH = "raidSubhealth"
    const val PUSH_ALARM_RAID_HOT_ERROR = "raidHotError"
    const val PUSH_ALARM_SIGNAL_SHELTER = "signalShelter"
    const val PUSH_ALARM_ILLEGAL_ACCESS = "illegalAccess"
    const val PUSH_ALARM_PEA = "pea"
    const val PUSH_ALARM_PVD = "pvd"
    const val PUSH_ALARM_TRIPWIRE = "tripwire"
    const val PUSH_ALARM_SAN = "san"
    const val PUSH_ALARM_SAL = "sal"
    const val PUSH_ALARM_LOITERING = "loitering"
    const val PUSH_ALARM_PASSLINECOUNT = "ai_spl"
    const val PUSH_ALARM_OSC = "osc"
    const val PUSH_ALARM_AVD = "avd"
    const val PUSH_ALARM_CPC = "cpc"
    const val PUSH_ALARM_CDD = "cdd"
    const val PUSH_ALARM_TEMPERATURE = "temperature"
    const val PUSH_ALARM_SYSTEM = "SystemMsg"
    const val PUSH_ALARM_INTELLIGENT = "intelligent"
    /**
     * Differs from PUSH_ALARM_MOTION only by the capital M, as VFD does from PUSH_ALARM_VFD, so
     * these values must be compared case-sensitively or they merge.
     */
    const val PUSH_ALARM_DOOR_BEEL_MOTION = "Motion"
    const val PUSH_ALARM_DOOR_BEEL_TAMPER = "Tamper"
    const val PUSH_ALARM_DOOR_BEEL_VFD = "VFD"
    const val PUSH_ALARM_DOOR_BEEL_OFFLINE = "offline"
    const val PUSH_ALARM_DOOR_BEEL_TALK_INVITE = "DoorbellVideoTalkInvite"
    const val PUSH_ALARM_DOOR_BEEL_OPEN_DOOR = "DoorbellOpenDoor"
    /**
     * Contains a space, as does its PUSH2 twin, so it cannot be taken out of space-separated text
     * as one token.
     */
    const val PUSH_ALARM_DOOR_BEEL_PERSON_DETECT = "Person Detect"
    const val PUSH_ALARM_EXPIRED_ALARM_MSG = "expiredAlarmMsg"
    const val PUSH_ALARM_SERVER_OFFLINE = "alarmServerOffline"
    const val PUSH_ALARM_MIX = "combination"
    const val PUSH_ALARM_DEVICE_UPGRADE = "DeviceUpgrade"
    const val PUSH_ALARM_FACE_MATCH = "FaceMatch"
    const val PUSH_ALARM_FIRE_TEMPERATURE = "TemperatureAlarm"
    const val PUSH_ALARM_IPD = "ipd"
    const val PUSH_ALARM_MASK = "mask"
    const val PUSH_ALARM_IPCOffLine = "frontEndOffline"
    const val PUSH_ALARM_VFD = "vfd"
    const val PUSH_ALARM_SMART_FIRE_POINT = "SmartFirePoint"

    const val PUSH_FACE_MATCH_ALARM_TYPE_BLACK_SUCCESS = "blackList"
    const val PUSH_FACE_MATCH_ALARM_TYPE_NORMAL_FAIL = "generalFailed"
    const val PUSH_FACE_MATCH_ALARM_TYPE_NORMAL_SUCCESS = "generalSuccess"
    const val PUSH_FACE_MATCH_ALARM_TYPE_STRANGER_NO = "stranger"

    const val PUSH_ALARM_TEST = "pushTest"
    const val PUSH_ALARM_SENSOR = "sensor"

    //Alarm Type
    const val PUSH2_ALARM_ALL = "all"
    /**
     * These are category prefixes: most PUSH2 values below start with sys_, ai_ or opr_, so a
     * startsWith test sorts them into three groups. Values such as motion, alarmOut, cpc,
     * temperature, sensor, mask, smd and the doorbell names carry no prefix and fall outside all
     * three groups.
     */
    const val PUSH2_ALARM_SYS = "sys_"
    const val PUSH2_ALARM_AI = "ai_"
    const val PUSH2_ALARM_OPR = "opr_"
    const val PUSH2_ALARM_MOTION = "motion"
    /**
     * Many PUSH2 values are longer prefixed forms of a PUSH_ALARM value above, as sys_abn_vloss is
     * for videoLoss. Others, such as motion, alarmOut and DeviceUpgrade, keep the same text.
     */
    const val PUSH2_ALARM_VIDEO_LOSS = "sys_abn_vloss"
    const val PUSH2_ALARM_ALARM_OUT = "alarmOut"
    const val PUSH2_ALARM_NETWORK_BREAK = "sys_abn_netDisconnect"
    const val PUSH2_ALARM_IP_CONFLICT = "sys_abn_ipConflict"
    const val PUSH2_ALARM_DISK_EXCEPTION = "sys_disk_failure"
    const val PUSH2_ALARM_DISK_FULL = "sys_disk_Full"
    const val PUSH2_ALARM_NO_DISK = "sys_disk_none"
    const val PUSH2_ALARM_DISK_RW_ERROR = "sys_disk_IoError"
    const val PUSH2_ALARM_HDD_PULL_OUT = "sys_disk_pullOut"
    const val PUSH2_ALARM_RAID_EXCEPTION = "sys_raid_exception"
    const val PUSH2_ALARM_RAID_UNAVAILABLE = "sys_raid_unavailable"
    const val PUSH2_ALARM_RAID_SUBHEALTH = "sys_raid_subhealth"
    const val PUSH2_ALARM_RAID_HOT_ERROR = "sys_raid_hotError"
    const val PUSH2_ALARM_DEVICE_UPGRADE = "DeviceUpgrade"
    const val PUSH2_ALARM_SERVER_OFFLINE = "sys_abn_alarmServerOffline"
    const val PUSH2_ALARM_ILLEGAL_ACCESS = "sys_abn_illeigalAccess"
    const val PUSH2_ALARM_SIGNAL_SHELTER = "sys_abn_signalShelter"
    const val PUSH2_ALARM_PEA = "ai_pea"
    const val PUSH2_ALARM_PEA_EX = "ai_pea_perimeter"
    const val PUSH2_ALARM_PVD = "ai_other_pvd"
    const val PUSH2_ALARM_TRIPWIRE = "ai_pea_tripwire"
    const val PUSH2_ALARM_SAN = "ai_pea_entry"
    const val PUSH2_ALARM_SAL = "ai_pea_leave"
    const val PUSH2_ALARM_LOITERING = "ai_other_loitering"
    const val PUSH2_ALARM_OSC = "ai_other_osc"
    const val PUSH2_ALARM_AVD = "sys_abn_avd"
    const val PUSH2_ALARM_CPC = "cpc"
    const val PUSH2_ALARM_CDD = "ai_cdd"
    const val PUSH2_ALARM_ASD = "ai_other_asd"
    const val PUSH2_ALARM_IPD = "ai_ipd"
    const val PUSH2_ALARM_VFD = "ai_face_detect"
    const val PUSH2_ALARM_PASSLINECOUNT = "ai_other_spl"
    const val PUSH2_ALARM_FACE_MATCH = "ai_face_match"//人员报警
    const val PUSH2_VEHICLE_PLATE_MATCH = "ai_vehicle_plate"//车牌匹配
    const val PUSH2_VEHICLE_PLATE_DETECT = "ai_vehicle_detect"//车牌检测
    const val PUSH2_ALARM_TEMPERATURE = "temperature" //测温事件
    const val PUSH2_ALARM_VIDEO_META = "ai_videometa"//视频元数据
    const val PUSH2_ALARM_INTELLIGENT = "intelligent"//智能事件告警

    const val PUSH2_ALARM_IPCOffLine = "sys_abn_frontOffline"//前端设备离线IPC非门铃
    const val PUSH2_ALARM_DOOR_BEEL_MOTION = "Motion"//门铃移动侦测
    const val PUSH2_ALARM_DOOR_BEEL_TAMPER = "Tamper"//门铃防拆报警
    const val PUSH2_ALARM_DOOR_BEEL_VFD = "VFD"//门铃人脸检测
    const val PUSH2_ALARM_DOOR_BEEL_OFFLINE = "offline"//门铃离线报警
    const val PUSH2_ALARM_DOOR_BEEL_PERSON_DETECT = "Person Detect"//门铃人形检测
    const val PUSH2_ALARM_DOOR_BEEL_TALK_INVITE = "DoorbellVideoTalkInvite"//门铃呼叫震铃
    const val PUSH2_ALARM_DOOR_BEEL_OPEN_DOOR = "DoorbellOpenDoor"//门铃可视对讲
    const val PUSH2_ALARM_EXPIRED_ALARM_MSG = "expiredAlarmMsg"//过期告警
    const val PUSH2_ALARM_SMART_FIRE_POINT = "ai_other_firepoint"//点式烟火
    /**
     * Same string as PUSH2_ALARM_LOITERING; in a Kotlin when over both, only the first matching
     * branch runs.
     */
    const val PUSH2_ALARM_ = "ai_other_loitering"//徘徊事件
    const val PUSH2_ALARM_SENSOR = "sensor"
    const val PUSH2_ALARM_SYSTEM = "SystemMsg"//系统告警
    const val PUSH2_ALARM_MASK = "mask"
    const val PUSH2_ALARM_SMD = "smd"
    const val PUSH2_ALARM_TEST = "pushTest"

    /**
     * 推送的类型
     */
    const val PUSH_DEV_TYPE_NORMAL = 0
    /**
     * Integer push kinds 0 and 1, kept apart from the PushType enum codes.
     */
    const val PUSH_DEV_TYPE_ACCOUNT = 1

    const val PUSH2_ALARM_MIX = "combination"

    /**
     * Differs from PUSH2_ALARM_TEMPERATURE, whose text is the unprefixed temperature, though both
     * are labelled as temperature-measurement events.
     */
    const val PUSH2_ALARM_FIRE_TEMPERATURE = "ai_other_temperature"//测温事件

    const val PUSH2_TYPE_OPR_AUTH_REQUEST = "opr_authRequest"

    //目标类型
    const val PUSH_TARTYPE_PERSON = "person"
    const val PUSH_TARTYPE_VEHICLE = "vehicle"
    const val PUSH_TARTYPE_NON_VEHICLE = "non_vehicle"
}
