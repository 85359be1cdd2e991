package com.sdk.func.installerdevicemanager.bean

/**
 * Wire strings and keys for push payloads. Matching on them is exact and case-sensitive, so
 * "Motion" and "motion", or "VFD" and "vfd", are different types.
 */
object PushMessageHeader {

    /**
     * var rather than const, so the target can be reassigned at runtime; readers see the latest
     * value, not one inlined at compile time.
     */
    var SDNS_ADDRESS = "notify.example"
    var SDNS_PORT = 7010

    /**
     * Also var, so the channel id and number can be replaced before use.
     */
    var PUSH_CHANNEL_ID = "PushChannel"
    var PUSH_CHANNEL_NUMBER = 4096

    const val PUSH_DEV_TYPE_NORMAL = 0
    const val PUSH_DEV_TYPE_ACCOUNT = 1

    // 推送消息开始
    const val PUSH_MESSAGE_TYPE_LIVEPLAY = "LP" // play live video
    const val PUSH_MESSAGE_TYPE_PLAYBACK = "PB" // play cloud video
    const val PUSH_MESSAGE_TYPE_FACE_MATCH = "FM" // face match
    const val PUSH_MESSAGE_TYPE_SYSTEM = "SY" // system message
    const val PUSH_MESSAGE_TYPE_EXPIRED_ALARM = "EA" // expired alarm
    const val PUSH_MESSAGE_TYPE_MANUAL_ALARM = "MA" // is manual
    /**
     * Same string as PUSH_ALARM_DEVICE_UPGRADE and PUSH2_ALARM_DEVICE_UPGRADE, so a when over
     * these cannot tell them apart and the first branch listed wins.
     */
    const val PUSH_MESSAGE_TYPE_DEVICE_UPGRADE = "DeviceUpgrade" // device upgrade

    const val PUSH_FACE_MATCH_ALARM_TYPE_STRANGER_NO = "stranger"
    const val PUSH_FACE_MATCH_ALARM_TYPE_NORMAL_SUCCESS = "generalSuccess"
    const val PUSH_FACE_MATCH_ALARM_TYPE_NORMAL_FAIL = "generalFailed"
    const val PUSH_FACE_MATCH_ALARM_TYPE_BLACK_SUCCESS = "blackList"
    const val PUSH_TARTYPE_PERSON = "person"
    const val PUSH_TARTYPE_VEHICLE = "vehicle"
    const val PUSH_TARTYPE_NON_VEHICLE = "non_vehicle"

    // 设备推送的消息类型
    const val PUSH_ALARM_PIR = "pir"// pir
    const val PUSH_ALARM_CDD = "cdd"// cdd
    const val PUSH_ALARM_CPC = "cpc" // bi-directional counting
    const val PUSH_ALARM_SAN = "san" // dual-direction counting pass opening
    const val PUSH_ALARM_SAL = "sal" // dual-direction counting pass closing
    const val PUSH_ALARM_VFD = "vfd"// vfd
    const val PUSH_ALARM_PEA = "pea"// pea
    const val PUSH_ALARM_TRIPWIRE = "tripwire"// tripwire
    const val PUSH_ALARM_IPD = "ipd"// ipd
    const val PUSH_ALARM_PVD = "pvd"// pvd
    const val PUSH_ALARM_LOITERING = "loitering"// loitering
    const val PUSH_ALARM_MOTION = "motion"// motion
    const val PUSH_ALARM_SENSOR = "sensor"// sensor
    const val PUSH_ALARM_ALARM_OUT = "alarmOut"// alarm out
    /**
     * Differs from PUSH_ALARM_TEMPERATURE by more than case, so the two never match each other.
     */
    const val PUSH_ALARM_FIRE_TEMPERATURE = "TemperatureAlarm"// fire temperature
    const val PUSH_ALARM_TEMPERATURE = "temperature"// temperature
    /**
     * This old value already starts with "ai_", so a prefix test on PUSH2_ALARM_AI also accepts
     * it.
     */
    const val PUSH_ALARM_PASSLINECOUNT = "ai_spl"// passline count threshold
    const val PUSH_ALARM_SMART_FIRE_POINT = "SmartFirePoint"// smart fire point
    const val PUSH_ALARM_FACE_MATCH = "FaceMatch"// face match
    const val PUSH_ALARM_DOOR_BEEL_TALK_INVITE = "DoorbellVideoTalkInvite" // doorbell video talk invite
    const val PUSH_ALARM_DOOR_BEEL_TAMPER = "Tamper"// doorbell tamper alarm
    /**
     * The value contains a space; trimming or splitting on whitespace would break the match.
     */
    const val PUSH_ALARM_DOOR_BEEL_PERSON_DETECT = "Person Detect"// doorbell person detect
    const val PUSH_ALARM_DOOR_BEEL_MOTION = "Motion" // doorbell motion detect
    const val PUSH_ALARM_DOOR_BEEL_OPEN_DOOR = "DoorbellOpenDoor" // doorbell alarm is open door
    const val PUSH_ALARM_DOOR_BEEL_OFFLINE = "offline" // doorbell offline
    const val PUSH_ALARM_DOOR_BEEL_VFD = "VFD" // ai face detect
    const val PUSH_ALARM_AVD = "avd"// avd
    const val PUSH_ALARM_DISK_EXCEPTION = "diskFailure"// disk exception
    const val PUSH_ALARM_DISK_FULL = "diskFull"// disk full
    const val PUSH_ALARM_DISK_RW_ERROR = "diskRWError"// disk read/write error
    const val PUSH_ALARM_NO_DISK = "noDisk" // no disk
    const val PUSH_ALARM_HDD_PULL_OUT = "hddPullOut" // hdd pull out
    const val PUSH_ALARM_RAID_EXCEPTION = "raidException" // raid exception
    const val PUSH_ALARM_RAID_SUBHEALTH = "raidSubhealth" // raid is subhealth
    const val PUSH_ALARM_RAID_UNAVAILABLE = "raidUnavailable" // raid is unavailable
    const val PUSH_ALARM_RAID_HOT_ERROR = "raidHotError" // raid hot spare error
    const val PUSH_ALARM_VIDEO_LOSS = "videoLoss"// video loss
    const val PUSH_ALARM_IP_CONFLICT = "ipConflict"// ip conflict
    const val PUSH_ALARM_NETWORK_BREAK = "networkBreak"// network break
    const val PUSH_ALARM_ILLEGAL_ACCESS = "illegalAccess"// illegal access
    const val PUSH_ALARM_SIGNAL_SHELTER = "signalShelter"// video blind
    const val PUSH_ALARM_INTELLIGENT = "intelligent" // intelligent alarm
    const val PUSH_ALARM_MASK = "mask" // wear mask
    const val PUSH_ALARM_MIX = "combination" // combination
    const val PUSH_ALARM_OSC = "osc"// osc
    const val PUSH_ALARM_SYSTEM = "SystemMsg" // system exception
    const val PUSH_ALARM_SERVER_OFFLINE = "alarmServerOffline" // alarmServerOffline
    const val PUSH_ALARM_EXPIRED_ALARM_MSG = "expiredAlarmMsg" // expiredAlarmMsg
    const val PUSH_ALARM_IPCOffLine = "frontEndOffline" // frontEndOffline
    const val PUSH_ALARM_DEVICE_UPGRADE = "DeviceUpgrade" // device upgrade
    const val PUSH_ALARM_TEST = "pushTest" // push test

    /**
     * Same value as PUSH_ALARM_TEST, so old and new test pushes compare equal.
     */
    const val PUSH2_ALARM_TEST = "pushTest"

    // for new version push
    const val PUSH2_ALARM_SENSOR = "sensor"
    const val PUSH2_ALARM_MOTION = "motion"
    const val PUSH2_ALARM_MIX = "combination"
    const val PUSH2_ALARM_MASK = "mask" // wear mask
    const val PUSH2_ALARM_INTELLIGENT = "intelligent" // intelligent alarm

    const val PUSH2_ALARM_ALL = "all"
    const val PUSH_VEHICLE_PLATE_MATCH = "VehiclePlateMatch"

    /**
     * Prefix joined at compile time to build the ai_ constants below, e.g. PUSH2_ALARM_FACE_MATCH
     * is "ai_face_match". Changing it changes every one of them.
     */
    const val PUSH2_ALARM_AI = "ai_"
    const val PUSH2_ALARM_FACE_MATCH = PUSH2_ALARM_AI + "face_match"// face match

    const val PUSH2_ALARM_SMD = "smd" // smart motion detect
    const val PUSH2_ALARM_SMART_FIRE_POINT = PUSH2_ALARM_AI + "other_firepoint" // Heat source App
    const val PUSH2_ALARM_IPD = PUSH2_ALARM_AI + "ipd"// ipd
    const val PUSH2_ALARM_LOITERING = PUSH2_ALARM_AI + "other_loitering"// loitering
    const val PUSH2_ALARM_ = PUSH2_ALARM_AI + "other_loitering"
    const val PUSH2_VEHICLE_PLATE_DETECT = PUSH2_ALARM_AI + "vehicle_detect"// vehicle detect
    const val PUSH2_ALARM_ASD = PUSH2_ALARM_AI + "other_asd"// asd
    const val PUSH2_ALARM_PVD = PUSH2_ALARM_AI + "other_pvd"// pvd
    const val PUSH2_ALARM_OSC = PUSH2_ALARM_AI + "other_osc"// osc
    const val PUSH2_VEHICLE_PLATE_MATCH = PUSH2_ALARM_AI + "vehicle_plate"// vehicle plate match
    const val PUSH2_ALARM_PEA = PUSH2_ALARM_AI + "pea"// pea
    const val PUSH2_ALARM_CDD = PUSH2_ALARM_AI + "cdd"// cdd
    const val PUSH2_ALARM_TRIPWIRE = PUSH2_ALARM_AI + "pea_tripwire"// tripwire
    const val PUSH2_ALARM_SAN = PUSH2_ALARM_AI + "pea_entry"// dual-direction counting pass opening
    const val PUSH2_ALARM_SAL = PUSH2_ALARM_AI + "pea_leave"// dual-direction counting pass closing
    const val PUSH2_ALARM_VFD = PUSH2_ALARM_AI + "face_detect"// vfd
    /**
     * Unlike the fire variant below, this one has no "ai_" prefix.
     */
    const val PUSH2_ALARM_TEMPERATURE = "temperature" // temperature
    const val PUSH2_ALARM_FIRE_TEMPERATURE = PUSH2_ALARM_AI + "other_temperature" // fire temperature
    const val PUSH2_ALARM_VIDEO_META = PUSH2_ALARM_AI + "videometa" // ai  videometa
    const val PUSH2_ALARM_PEA_EX = PUSH2_ALARM_AI + "pea_perimeter" // Prohibited enter the area Except for being close to

    const val PUSH2_ALARM_EXPIRED_ALARM_MSG = "expiredAlarmMsg" // expiredAlarmMsg
    /**
     * Written out in full rather than built from PUSH2_ALARM_SYS; it equals PUSH2_ALARM_SYS +
     * "abn_frontOffline" and must be kept in step by hand.
     */
    const val PUSH2_ALARM_IPCOffLine = "sys_abn_frontOffline" // frontEndOffline
    const val PUSH2_ALARM_SYSTEM = "SystemMsg" // system exception

    /**
     * Prefix for system events, e.g. PUSH2_ALARM_DISK_FULL is "sys_disk_Full".
     */
    const val PUSH2_ALARM_SYS = "sys_"
    const val PUSH2_ALARM_AVD = PUSH2_ALARM_SYS + "abn_avd"// avd
    /**
     * Case and spelling in these suffixes are part of the value and are compared exactly.
     */
    const val PUSH2_ALARM_DISK_EXCEPTION = PUSH2_ALARM_SYS + "disk_failure"// disk exception
    const val PUSH2_ALARM_DISK_FULL = PUSH2_ALARM_SYS + "disk_Full"// disk full
    const val PUSH2_ALARM_DISK_RW_ERROR = PUSH2_ALARM_SYS + "disk_IoError"// disk read/write error
    const val PUSH2_ALARM_NO_DISK = PUSH2_ALARM_SYS + "disk_none" // no disk
    const val PUSH2_ALARM_HDD_PULL_OUT = PUSH2_ALARM_SYS + "disk_pullOut" // hdd pull out
    const val PUSH2_ALARM_RAID_EXCEPTION = PUSH2_ALARM_SYS + "raid_exception" // raid exception
    const val PUSH2_ALARM_RAID_SUBHEALTH = PUSH2_ALARM_SYS + "raid_subhealth" // raid is subhealth
    const val PUSH2_ALARM_RAID_UNAVAILABLE = PUSH2_ALARM_SYS + "raid_unavailable" // raid is unavailable
    const val PUSH2_ALARM_RAID_HOT_ERROR = PUSH2_ALARM_SYS + "raid_hotError" // raid hot spare error
    const val PUSH2_ALARM_VIDEO_LOSS = PUSH2_ALARM_SYS + "abn_vloss"// video loss
    const val PUSH2_ALARM_IP_CONFLICT = PUSH2_ALARM_SYS + "abn_ipConflict"// ip conflict
    const val PUSH2_ALARM_NETWORK_BREAK = PUSH2_ALARM_SYS + "abn_netDisconnect"// network break
    const val PUSH2_ALARM_ILLEGAL_ACCESS = PUSH2_ALARM_SYS + "abn_illeigalAccess"// illegal access
    const val PUSH2_ALARM_SIGNAL_SHELTER = PUSH2_ALARM_SYS + "abn_signalShelter" // video blind
    /**
     * No "sys_" prefix; same value as PUSH_ALARM_ALARM_OUT.
     */
    const val PUSH2_ALARM_ALARM_OUT = "alarmOut" // alarm out
    const val PUSH2_ALARM_SERVER_OFFLINE = PUSH2_ALARM_SYS + "abn_alarmServerOffline" // alarmServerOffline

    /**
     * PUSH2_TYPE_OPR_AUTH_REQUEST is written out in full but equals this prefix + "authRequest".
     */
    const val PUSH2_ALARM_OPR = "opr_"
    const val PUSH2_ALARM_DEVICE_UPGRADE = "DeviceUpgrade" // device upgrade

    /**
     * No prefix; same value as PUSH_ALARM_CPC.
     */
    const val PUSH2_ALARM_CPC = "cpc"// bi-directional counting
    const val PUSH2_ALARM_PASSLINECOUNT = "ai_other_spl"// passline count threshold

    const val PUSH2_TYPE_OPR_AUTH_REQUEST = "opr_authRequest"

    /**
     * Identical to the PUSH_ALARM_DOOR_BEEL_* values, so old and new doorbell pushes compare
     * equal.
     */
    const val PUSH2_ALARM_DOOR_BEEL_MOTION = "Motion"
    const val PUSH2_ALARM_DOOR_BEEL_OFFLINE = "offline"
    const val PUSH2_ALARM_DOOR_BEEL_OPEN_DOOR = "DoorbellOpenDoor"
    const val PUSH2_ALARM_DOOR_BEEL_PERSON_DETECT = "Person Detect"
    const val PUSH2_ALARM_DOOR_BEEL_TALK_INVITE = "DoorbellVideoTalkInvite"
    const val PUSH2_ALARM_DOOR_BEEL_TAMPER = "Tamper"
    const val PUSH2_ALARM_DOOR_BEEL_VFD = "VFD" // ai face detect
    // 推送消息结束

    // 主消息类型
    const val NOTIFY_ALARM_MSG_ID = "MsgID" // 消息ID

    // 直播、回放、子消息类型
    const val NOTIFY_ALARM_TYPE = "AlarmType" // 消息类型
    /**
     * JSON keys inside the message; the lookup is case-sensitive.
     */
    const val NOTIFY_ALARM_DEV_SN = "DevSN" // 设备SN
    const val NOTIFY_ALARM_CHANNEL = "AlarmChannel" // 报警通道
    const val NOTIFY_ALARM_TIME = "Time" // 时间

    // 报警数据与触发源
    const val NOTIFY_ALARM_DATA = "AlarmData"
    const val NOTIFY_ALARM_TRIGGER = "Trigger"

    // 完整显示时间格式
    const val PUSH_MESSAGE_TIME_FORMAT_ALL = "yyyy/MM/dd HH:mm:ss"
    // Time节点时间格式
    const val PUSH_MESSAGE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    // 不显示年份时，用的格式
    const val PUSH_MESSAGE_TIME_FORMAT_OUT_YEAR = "MM/dd HH:mm:ss"
    // 不显示时分秒时，用的格式
    const val PUSH_MESSAGE_TIME_FORMAT_YEAR = "yyyy/MM/dd"

    // 设备报警信息最大条数
    const val PUSH_MAX_NUMBER = 100

    // 消息类型
    const val MESSAGE_TYPE_LIVE = 0x100
    /**
     * Consecutive codes: 0x100 is 256 and 0x104 is 260. Each must stay distinct to be told apart.
     */
    const val MESSAGE_TYPE_PLAYBACK = 0x101
    const val MESSAGE_TYPE_CONTENT = 0x102
    const val MESSAGE_TYPE_DELETE = 0x103
    const val MESSAGE_TYPE_FACE_MATCH = 0x104 // 人脸识别推送
}
