/*
 * Turns capability keys reported by a device into DeviceAbility values. The map is a shared lookup
 * from key to ability, and several keys can name the same ability. The function walks a key list
 * through it and drops unknown keys and duplicates.
 */
package com.sdk.devicemanager.utils

import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.devicemanager.bean.DeviceAbility

object DeviceAbilityKeys {
    /**
     * Several keys share one ability, such as "ptz" and "az" both giving ptz, so lookups can yield
     * repeats.
     */
    val abilityByKey: HashMap<String, DeviceAbility> = hashMapOf(
        "ptz" to DeviceAbility.ptz,
        "az" to DeviceAbility.ptz,
        "ta" to DeviceAbility.talk,
        "tb" to DeviceAbility.talk,
        "uprNode" to DeviceAbility.upgrade,
        "uprNewProto" to DeviceAbility.upgrade,
        "clsHD" to DeviceAbility.storage,
        "fe" to DeviceAbility.fishEye,
        "sub" to DeviceAbility.subscribe2,
        "mao" to DeviceAbility.manualAlarm,
        "ao" to DeviceAbility.audioAlarm,
        "wl" to DeviceAbility.lightAlarm,
        "wi" to DeviceAbility.wiper,
        "dtb" to DeviceAbility.duplexTalk,
        "arm" to DeviceAbility.defense,
        "searchNewProto" to DeviceAbility.supportSearchNewProto,
        "sound" to DeviceAbility.Sound,
        "ac" to DeviceAbility.accessControl,
        "reid" to DeviceAbility.reid,
        "arch" to DeviceAbility.archive,
        "supportDevLocalTime" to DeviceAbility.supportDevLocalTime,
        "nonPushSub" to DeviceAbility.nonPushSub,
        "sub1" to DeviceAbility.sub1,
        "supportAcuSeek" to DeviceAbility.supportAcuSeek,
        "acuSeek" to DeviceAbility.supportAcuSeek,
        "fm" to DeviceAbility.supportFm,
        "pm" to DeviceAbility.supportPm,
        "armoutTime" to DeviceAbility.supportAlarmOutHoldTime,
    )

    /**
     * Unknown keys vanish through mapNotNull. For a non-ipc device, the keys ["uprNode",
     * "uprNewProto"] still yield [upgrade] through the second key.
     */
    fun abilitiesForKeys(keys: List<String>, deviceType: DeviceType): MutableList<DeviceAbility> {
        val abilities = keys.mapNotNull { key ->
            // "uprNode" only counts for IPC devices
            if (deviceType != DeviceType.ipc && key == "uprNode") return@mapNotNull null
            abilityByKey[key]
        }
        // distinct keeps first occurrences, so ["ta", "tb", "ptz"] gives [talk, ptz]. The result
        // is a new mutable list that callers can edit.
        return abilities.distinct().toMutableList()
    }
}
