/*
 * Maps device and player error codes to text shown to the user, built once when the class is first
 * initialized. Two read-only maps are kept: noDataMessages covers only the stream-end and no-data
 * codes with playback wording, while messages covers the full set of codes. Callers look a code up
 * with get and receive null for a code absent from the map.
 */
package app.errors;

import app.util.CommonUtils;

import com.sdk.common.datadefine.device.cons.DeviceErrorCode;

import kotlin.Pair;
import kotlin.TuplesKt;
import java.util.Map;
import kotlin.collections.MapsKt;

/**
 * 播放器错误码展示文案映射 */
public abstract class PlayerErrorMessages {
    /**
     * Holds only ERRCODE_STREAM_END_601 and ERRCODE_NO_DATA_603; both codes also appear in
     * messages with different string keys, so the same code yields a different text depending on
     * which map is consulted.
     */
    public static final Map<Integer, String> noDataMessages;
    /**
     * Many codes share one text: the codes ending 202 to 205 all use the noauth key; 201, 304, 306
     * and 602 use the offline key; 604, 606, 130000 and 130002 use playerctrl_connect_error; and
     * 601 and 603 both use the general nodata key.
     */
    public static final Map<Integer, String> messages;

    static {
        // Each pair takes getCode() as key and the text looked up by resource name at that moment,
        // so the stored strings stay fixed for the life of the class and later changes to what
        // getLocalizedString returns are not picked up.
        Pair<Integer, String>[] pairs = new Pair[]{
                TuplesKt.to(DeviceErrorCode.ERRCODE_STREAM_END_601.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_nodata_playback_end")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NO_DATA_603.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_nodata_playback"))};
        // Kotlin's mapOf keeps the pairs' insertion order, and a repeated key would keep only its
        // last value; the keys here stay distinct as long as the getCode values do.
        noDataMessages = MapsKt.mapOf(pairs);

        // The array variable is reused for the second list; the first map was already built from
        // the earlier array, so reassigning the variable leaves noDataMessages unchanged.
        pairs = new Pair[]{
                TuplesKt.to(DeviceErrorCode.ERRCODE_SUCCESS_200.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_success")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_FAIL_201.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_offline")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NOAUTH_202.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_noauth")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NOPERMISSION_203.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_noauth")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NOCHECK_TOKEN_204.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_noauth")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_TOKEN_INVALID_205.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_noauth")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_OTHER_ERROR_206.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_ctrl_error")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_PASSWORD_ERROR_207.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_pwd_error")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NOCHANNEL_301.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_nochannel")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NOTASK_302.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_task_no")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_TASKEXIST_303.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_task_exist")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NO_RESOURCE_304.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_offline")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NO_ENOUGH_RESOURCE_305.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_device_busy")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NO_RESOURCE_INFO_306.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_offline")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NOSUPPUT_401.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_not_support")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_STREAM_END_601.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_nodata")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NODE_DISCONNECT_602.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_offline")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NO_DATA_603.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_nodata")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NET_CONNERROR_604.getCode(),
                        CommonUtils.getLocalizedString("playerctrl_connect_error")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_ADAPTION_NOT_OPEN_605.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_please_oepn_autoadapter")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NO_SUPPUT_STREAM_TYPE_606.getCode(),
                        CommonUtils.getLocalizedString("playerctrl_connect_error")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_CHANNEL_VAS_LOST_16000.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_vas_lost")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_CONNECT_FIAL_130000.getCode(),
                        CommonUtils.getLocalizedString("playerctrl_connect_error")),
                TuplesKt.to(DeviceErrorCode.DISCONNECT_130001.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_disconnect")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_DATOKEN_NET_ERROR_130002.getCode(),
                        CommonUtils.getLocalizedString("playerctrl_connect_error")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_USER_NO_PERMISSION_214.getCode(),
                        CommonUtils.getLocalizedString("device_error_no_permission")),
                TuplesKt.to(DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getCode(),
                        CommonUtils.getLocalizedString("cloud_playerctrl_net_error"))};
        messages = MapsKt.mapOf(pairs);
    }
}
