/*
 * Defines record type bit flags that can be combined with OR, composite masks built from several
 * of them, and string names for cloud events. The single flags use distinct bits, so one flag or a
 * mask can be tested with a bitwise AND; REC_TYPE_PEA, for example, is 0x00180800 = PERIMETER
 * 0x800 | SMART_AOI_ENTRY 0x80000 | SMART_AOI_LEAVE 0x100000. REC_TYPE_FACE, 0x00009000, carries
 * both the VFD 0x1000 and FACE_MATCH 0x8000 bits, so an AND test with it also matches either of
 * those. REC_TYPE_ALL is -1, every bit set. The cloud names come in EV1 and EV2 pairs, and several
 * pairs hold identical strings.
 */
package com.sdk.common.datadefine.mediautils.bean

/*
录像类型定义，录像类型记录录像带有的属性，比如人工、计划、动检、PIR、越界、区域入侵等。录像类型可以同时包含多个类型属性，则使用 ｜ 进行合并，如：人工｜计划 。
 */
object RecordType {

    /*
    无
    */
    const val REC_TYPE_NULL = 0

    /*
    人工
    */
    const val REC_TYPE_MANUAL = 0x00000001

    /*
     计划
    */
    const val REC_TYPE_SCHEDULE = 0x00000002

    /*
    动检
    */
    const val REC_TYPE_MOTION = 0x00000004

    /*
     PIR
    */
    const val REC_TYPE_SENSOR = 0x00000008

    /*
    其他异常
    */
    const val REC_TYPE_SHELTER = 0x00000020

    /*
    PVD(音频)
    */
    const val REC_TYPE_PVD = 0x00000040

    /*
    智能分析的AVD
    */
    const val REC_TYPE_AVD = 0x00000200

    /*
    智能分析的OSC：临时停，临时移
    */
    const val REC_TYPE_OSC = 0x00000100

    /*
    智能分析的CPC：异常徘徊
    */
    const val REC_TYPE_CPC = 0x00010000

    /*
    智能分析的徘徊：徘徊检测
    */
    const val REC_TYPE_LOITERING = 0x00000080

    /*
    越界
    */
    const val REC_TYPE_PERIMETER = 0x00000800

    /*
    区域入侵
    */
    const val REC_TYPE_TRIPWIRE = 0x00000400

    /*
    虚拟线圈
    */
    const val REC_TYPE_VFD = 0x00001000

    /*
    POS录像
    */
    const val REC_TYPE_POS = 0x00002000

    /*
    人脸检测录像
    */
    const val REC_TYPE_FACE = 0x00009000

    /*
    智能运动录像
    */
    const val REC_TYPE_SMART_MOTION = 0x00004000

    /*
    人脸比对录像
    */
    const val REC_TYPE_FACE_MATCH = 0x00008000

    /*
    一人一档
    */
    const val REC_TYPE_IPD = 0x00040000

    /*
    通用计数
    */
    const val REC_TYPE_CDD = 0x00020000

    /*
    智能分析(ATM检测)
    */
    const val REC_TYPE_ASD = 0x10000000

    /*
    电子围栏 进入
    */
    const val REC_TYPE_SMART_AOI_ENTRY = 0X00080000

    /*
    电子围栏 离开
    */
    const val REC_TYPE_SMART_AOI_LEAVE = 0X00100000

    /*
    智能过线
    */
    const val REC_TYPE_SMART_PASS_LINE = 0X00200000

    /*
    车牌比对
    */
    const val REC_TYPE_SMART_PLATE_MATCH = 0X00400000

    /*
    火点检测
    */
    const val REC_TYPE_SMART_FIRE = 0x00800000

    /*
    体温过信
    */
    const val REC_TYPE_SMART_TEMPERATURE = 0x1000000

    /*
    智能分析VSD--车辆检测
    */
    const val REC_TYPE_SMART_VSD = 0x2000000

    /*
     二级分类:智能分析VSD--人员检测
    */
    const val REC_TYPE_SMD_PERSION = 0x4000000

    /*
    二级分类:智能分析VSD--车辆检测
    */
    const val REC_TYPE_SMD_CAR = 0x8000000

    /*
    周界防范(PEA)
    */
    const val REC_TYPE_PEA = 0x00180800

    /*
    智能录像--智能分析
    */
    const val REC_TYPE_INTELLIGENT = 0x005FDF00

    /*
    智能录像--其他
    */
    const val REC_TYPE_OTHERS = 0x01A74300


    /*
     查询所有录像
    */
    const val REC_TYPE_ALL = -0x1


    /*-----------------云录像---------------*/

    /*
    AVD
    */
    const val CLOUD_EV1_AVD = "avd"
    /**
     * Differs from the EV1 string, so matching an event of this kind means checking both names.
     */
    const val CLOUD_EV2_AVD = "sys_abn_avd"

    /*
    OSC
    */
    const val CLOUD_EV1_AI_OSC = "ai_osc"
    /**
     * The EV2 names of these AI events add an ai_other_ prefix where EV1 uses ai_.
     */
    const val CLOUD_EV2_AI_OSC = "ai_other_osc"

    /*
    loitering
   */
    const val CLOUD_EV1_AI_LOITERING = "ai_loitering"
    const val CLOUD_EV2_AI_LOITERING = "ai_other_loitering"


    /*
    FD(VIP fire det)
    */
    const val CLOUD_EV1_AI_FIRE_POINT = "ai_fire_point"
    /**
     * Besides the prefix, the EV2 name drops an underscore: firepoint, not fire_point.
     */
    const val CLOUD_EV2_AI_FIRE_POINT = "ai_other_firepoint"

    /*
    SPL
    */
    const val CLOUD_EV1_AI_SPL = "ai_spl"
    const val CLOUD_EV2_AI_SPL = "ai_other_spl"

    /*
    AI_TYPE_C_PVD
    */
    const val CLOUD_EV1_AI_PVD = "ai_pvd"
    /**
     * The PVD, CDD, ASD and temperature pairs below follow the same ai_ to ai_other_ pattern.
     */
    const val CLOUD_EV2_AI_PVD = "ai_other_pvd"

    /*
    AI_TYPE_C_CDD
    */
    const val CLOUD_EV1_AI_CDD = "ai_cdd"
    const val CLOUD_EV2_AI_CDD = "ai_other_cdd"


    /*
    AI AI_TYPE_C_OTHER_DET
    */
    const val CLOUD_EV1_AI_ASD = "ai_asd"
    const val CLOUD_EV2_AI_ASD = "ai_other_asd"

    /*
    AI_TYPE_C_CAR_DET
    */
    const val CLOUD_EV1_AI_CEHICLE_DETECT = "ai_vehicle_detect"
    /**
     * Same string as EV1, so either constant matches the same event name; the plate, face detect
     * and face match pairs below are alike.
     */
    const val CLOUD_EV2_AI_CEHICLE_DETECT = "ai_vehicle_detect"

    /*
     AI_TYPE_C_CAR_LICENSE
    */
    const val CLOUD_EV1_AI_CEHICLE_PLATE = "ai_vehicle_plate"
    const val CLOUD_EV2_AI_CEHICLE_PLATE = "ai_vehicle_plate"

    /*
     AI_TYPE_C_FACE_DET
   */
    const val CLOUD_EV1_AI_FACE_DETECT = "ai_face_detect"
    const val CLOUD_EV2_AI_FACE_DETECT = "ai_face_detect"

    /*
    AI_TYPE_C_FACE_MATCH
    */
    const val CLOUD_EV1_AI_FACE_MATCH = "ai_face_match"
    const val CLOUD_EV2_AI_FACE_MATCH = "ai_face_match"

    /*
    AI_TYPE_C_TEMPERATURE
    */
    const val CLOUD_EV1_AI_TEMPERATURE = "ai_temperature"
    const val CLOUD_EV2_AI_TEMPERATURE = "ai_other_temperature"

    /*
    smd
    */
    const val CLOUD_EV1_SMD = "smd"
    /**
     * EV1 and EV2 are equal here, as for ai_videometa, motion and sensor below.
     */
    const val CLOUD_EV2_SMD = "smd"

    /*
    ai_videometa
    */
    const val CLOUD_EV1_AI_VIDEOMETA = "ai_videometa"
    const val CLOUD_EV2_AI_VIDEOMETA = "ai_videometa"

    /*
    motion
    */
    const val CLOUD_EV1_MOTION = "motion"
    const val CLOUD_EV2_MOTION = "motion"

    /*
    sensor
    */
    const val CLOUD_EV1_SENSOR = "sensor"
    const val CLOUD_EV2_SENSOR = "sensor"

    /*
    电子围栏 进入
    */
    const val CLOUD_EV1_AI_SA_ENTRY = "ai_sa_entry"
    /**
     * EV2 uses the ai_pea_ prefix where EV1 uses ai_sa_.
     */
    const val CLOUD_EV2_AI_SA_ENTRY = "ai_pea_entry"

    /*
    电子围栏 离开
    */
    const val CLOUD_EV1_AI_SA_LEAVE = "ai_sa_leave"
    /**
     * Same prefix change as the entry pair above.
     */
    const val CLOUD_EV2_AI_SA_LEAVE = "ai_pea_leave"

    /**
     * Both constants hold the same string, as does the tripwire pair below.
     */
    const val CLOUD_EV1_AI_PEA_PERIMETER = "ai_pea_perimeter"
    const val CLOUD_EV2_AI_PEA_PERIMETER = "ai_pea_perimeter"


    const val CLOUD_EV1_AI_PEA_TRIPWIRE = "ai_pea_tripwire"
    const val CLOUD_EV2_AI_PEA_TRIPWIRE = "ai_pea_tripwire"



    /*----------------------------------------*/
}
