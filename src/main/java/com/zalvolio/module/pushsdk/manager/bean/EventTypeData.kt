/*
 * Table of event kinds, each pairing one canonical commType string with the raw names that can
 * denote it. getEventTypeByCommType matches only commType, while getEventTypeByType searches the
 * alias lists. Both use exact, case-sensitive equality and scan entries in declaration order,
 * returning the first hit or null. Every entry's alias list includes its own commType, so the
 * alias lookup also resolves canonical names.
 */
package com.zalvolio.module.pushsdk.manager.bean

/**
 * Only contains is used on type, so alias order within a list has no effect, and an alias placed
 * in two entries would resolve to the earlier-declared one.
 */
enum class EventTypeData(val commType: String, val type: List<String>) {
    OPR_PUSH_TEST("opr_pushTest", listOf("opr_pushTest", "pushTest")),
    /**
     * Both "motion" and "Motion" are listed because matching is case-sensitive; "MOTION" would
     * find nothing.
     */
    MOTION("motion", listOf("motion", "smd", "Motion")),
    SENSOR("sensor", listOf("sensor")),
    SYS_ABN_FRONT_OFFLINE(
        "sys_abn_frontOffline",
        listOf("sys_abn_frontOffline", "frontOffline", "offline", "frontEndOffline")
    ),
    SYS_ABN_FRONT_ONLINE("sys_frontOnline", listOf("frontEndOnline", "frontOnline", "sys_frontOnline")),
    SYS_ABN_AVD("sys_abn_avd", listOf("sys_abn_avd", "avd")),
    AI_OTHER_OSC("ai_other_osc", listOf("ai_other_osc", "ai_osc", "osc")),
    AI_PEA_TRIPWIRE("ai_pea_tripwire", listOf("ai_pea_tripwire", "tripwire")),
    AI_PEA_PERIMETER("ai_pea_perimeter", listOf("ai_pea_perimeter", "pea")),
    /**
     * "VFD", "vfd" and "ac_vfd" resolve here only through getEventTypeByType;
     * getEventTypeByCommType accepts just "ai_face_detect".
     */
    AI_FACE_DETECT("ai_face_detect", listOf("ai_face_detect", "VFD", "ac_vfd", "vfd")),
    AI_FACE_MATCH("ai_face_match", listOf("ai_face_match", "FaceMatch")),
    AI_OTHER_CDD("ai_other_cdd", listOf("ai_other_cdd", "ai_cdd", "cdd")),
    AI_PEA_ENTRY("ai_pea_entry", listOf("ai_pea_entry", "ai_sa_entry", "san")),
    AI_PEA_LEAVE("ai_pea_leave", listOf("ai_pea_leave", "ai_sa_leave", "sal")),
    AI_OTHER_SPL("ai_other_spl", listOf("ai_other_spl", "ai_spl", "LineStatistics")),
    AI_VEHICLE_PLATE("ai_vehicle_plate", listOf("ai_vehicle_plate", "VehiclePlateMatch")),
    AI_VEHICLE_DETECT("ai_vehicle_detect", listOf("ai_vehicle_detect")),

    AI_OTHER_FIRE_POINT(
        "ai_other_firepoint",
        listOf("ai_other_firepoint", "ai_fire_point", "SmartFirePoint")
    ),
    AI_OTHER_TEMPERATURE(
        "ai_other_temperature",
        listOf("ai_other_temperature", "ai_temperature", "temperature", "TemperatureAlarm")
    ),

    //视频附加诊断
    AI_VIDEO_META("ai_videometa", listOf("ai_videometa", "ai_videometa_alarm", "vsd")), AI_OTHER_ASD(
        "ai_other_asd",
        listOf("ai_other_asd", "ai_asd", "asd")
    ),
    AI_OTHER_PVD("ai_other_pvd", listOf("ai_other_pvd", "ai_pvd", "pvd")),
    AI_OTHER_LOITERING(
        "ai_other_loitering",
        listOf("ai_other_loitering", "ai_loitering", "loitering")
    ),
    AI_OTHER_SCG("ai_other_scg", listOf("CrowdGather", "ai_other_scg")),
    AI_OTHER_SRS("ai_other_srs", listOf("ai_other_srs", "RegionStatistics")),
    SYS_ABN_IP_CONFLICT("sys_abn_ipConflict", listOf("sys_abn_ipConflict", "ipConflict")),
    SYS_DISK_IO_ERROR(
        "sys_disk_IoError", listOf("sys_disk_IoError", "diskIoError", "diskRWError")
    ),
    SYS_DISK_FULL("sys_disk_Full", listOf("sys_disk_Full", "diskFull", "sys_abn_SDFull")),

    /**
     * Both the "illeigalAccess" and "illegalAccess" spellings map here, while the commType keeps
     * the first.
     */
    SYS_ABN_ILLEIGAL_ACCESS(
        "sys_abn_illeigalAccess", listOf("sys_abn_illeigalAccess", "illeigalAccess", "illegalAccess")
    ),
    /**
     * "sys_abn_wifiBreak", "wifiBreak" and "networkBreak" collapse into this single disconnect
     * entry.
     */
    SYS_ABN_NET_DISCONNECT(
        "sys_abn_netDisconnect",
        listOf("sys_abn_netDisconnect", "netDisconnect", "sys_abn_wifiBreak", "wifiBreak", "networkBreak")
    ),

    SYS_DISK_NONE("sys_disk_none", listOf("sys_disk_none", "noDisk")),
    SYS_ABN_SIGNAL_SHELTER("sys_abn_signalShelter", listOf("sys_abn_signalShelter", "signalShelter")),


    SYS_DISK_PULLOUT("sys_disk_pullOut", listOf("sys_disk_pullOut", "hddPullOut")),
    SYS_DISK_FAILURE("sys_disk_failure", listOf("sys_disk_failure", "diskFailure", "sys_abn_SDError")),
    SYS_ABN_ALARM_SERVER_OFFLINE(
        "sys_abn_alarmServerOffline", listOf("sys_abn_alarmServerOffline", "alarmServerOffline")
    ),
    /**
     * Several RAID conditions share one entry: getEventTypeByType("raidSubhealth") returns
     * SYS_RAID_EXCEPTION, but getEventTypeByCommType("sys_raid_subhealth") returns null because
     * only "sys_raid_exception" is a commType.
     */
    SYS_RAID_EXCEPTION(
        "sys_raid_exception", listOf(
            "sys_raid_exception",
            "raidException",
            "sys_raid_hotError",
            "raidHotError",
            "sys_raid_subhealth",
            "raidSubhealth",
            "sys_raid_unavailable",
            "raidUnavailable"
        )
    ),
    /**
     * The commType sits second in this list, which still works because list position is ignored.
     */
    OPR_DEFENSE_ON("opr_defense_on", listOf("defenseOn", "opr_defense_on")),
    OPR_DEFENSE_OFF("opr_defense_off", listOf("defenseOff", "opr_defense_off")),
    COMBINATION("combination", listOf("combination")),
    /**
     * The generic alias "system" resolves to OPR_AUTH_REQUEST through getEventTypeByType.
     */
    OPR_AUTH_REQUEST("opr_authRequest", listOf("opr_authRequest", "system")),
    SYS_ABN_V_LOSS("sys_abn_vloss", listOf("sys_abn_vloss", "vloss", "videoLoss")),
    SENSOR_VIBE_DETECT("sensor_vibe_detect", listOf("sensor_vibe_detect")),
    SYS_ABN_POWEROFF("sys_abn_poweroff", listOf("sys_abn_poweroff")),

    //门锁
    AC_PERSON_DETECT("ac_person_detect", listOf("ac_person_detect", "personDetect", "Person Detect")),
    PIR("pir", listOf("pir", "Pir")),
    AC_TAMPER("ac_tamper", listOf("ac_tamper", "Tamper")),
    AC_OPEN_DOOR("ac_open_door", listOf("ac_open_door", "DoorbellOpenDoor")),
    AC_VIDEO_TALK("ac_video_talk", listOf("ac_video_talk", "DoorbellVideoTalkInvite")),
    /**
     * "alarmOut" is both commType and sole alias, so either lookup finds this entry.
     */
    ALARM_OUT("alarmOut", listOf("alarmOut"));
}
