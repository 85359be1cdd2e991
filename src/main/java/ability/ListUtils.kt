package ability

import com.sdk.devicemanager.utils.DeviceAbilityKeys
import com.sdk.func.installerdevicemanager.bean.DeviceAbility

/** The installer device manager's ability lists. */
object ListUtils {
    /**
     * The abilities that a device's or channel's capability keys name (the keys of DeviceAbilityKeys,
     * e.g. "ptz" and "az" both give ptz), each once; unknown keys are left out.
     */
    fun toAbilityList(keys: List<String>): List<DeviceAbility> =
        keys.mapNotNull { key ->
            DeviceAbilityKeys.abilityByKey[key]?.let { ability -> DeviceAbility.values().firstOrNull { it.name == ability.name } }
        }.distinct()
}
