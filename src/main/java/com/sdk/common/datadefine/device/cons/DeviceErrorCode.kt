/*
 * Enumerates device error codes, each pairing an integer code with a message string. The integer
 * codes are all distinct, but several messages repeat, so only the code identifies a single entry.
 * Entries are grouped loosely by range: negatives and zero, then 2xx to 9xxx, then the 13xxxx and
 * 131xxx connection values, and finally the 5368709xx values. No lookup from a number to an entry
 * is defined here, so callers must search the entries by code themselves.
 */
package com.sdk.common.datadefine.device.cons

enum class DeviceErrorCode(val code: Int, val msg : String) {

    /**
     * The negative codes and zero sit outside every other range, so they cannot collide with any
     * code listed further down.
     */
    ERRCODE_TIME_OUT(-15, "time_out"),
    ERRCODE_NO_AUDIO_AUTH( -16, "no_audio_auth"),
    ERRCODE_RESOURCE_LIMIT( -17, "resource limit"),
    MODIFY_PASSWORD_USED( -18, "modify_password_used"),
    ERRCODE_NULL( 0 , "error"),



    /**
     * Only 200 carries a success message; every other positive code in this enum stands for a
     * failure of some kind.
     */
    ERRCODE_SUCCESS_200	( 200 , "errcode_success"),
    ERRCODE_FAIL_201	(201 , "errcode_fail"),
    ERRCODE_NOAUTH_202		( 202, "errcode_noauth"),
    ERRCODE_NOPERMISSION_203	(203, "errcode_nopermission"),
    ERRCODE_NOCHECK_TOKEN_204( 204, "errcode_nocheck_token"),
    ERRCODE_TOKEN_INVALID_205	( 205, "errcode_token_invalid"),
    ERRCODE_OTHER_ERROR_206	( 206, "errcode_other_error"),
    ERRCODE_PASSWORD_ERROR_207	(207 , "errcode_token_invalid"),//密码有误
    ERRCODE_USER_NAME_OR_PSW_ERROR_209(209 ,"Username_or_password_error"),//用户名或者密码有误
    ERRCODE_USER_LOCK_211(211 ,"User_lock"),//用户被锁
    ERRCODE_USER_NO_PERMISSION_214(214 ,"device_error_no_permission"),//用户无权限
    ERRCODE_USER_LOCK_218(218 ,"not_in_schedule"),//不在浮动时间
    ERRCODE_USER_LOCK_219(219 ,"need_dual_auth"),//双重验证
    /**
     * Entries are not kept in numeric order; 216 follows 219, so nothing should depend on
     * declaration order or ordinal matching code order.
     */
    ERRCODE_DEVIDE_HAS_BIND(216 , "playerctrl_error_device_has_bind"),
    ERRCODE_NOCHANNEL_301	( 301, "errcode_nochannel"),
    ERRCODE_NOTASK_302		(302 , "errcode_notask"),
    ERRCODE_TASKEXIST_303		(303 , "errcode_taskexist"),
    ERRCODE_NO_RESOURCE_304	( 304, "errcode_no_resource"),
    ERRCODE_NO_ENOUGH_RESOURCE_305	(305 , "errcode_no_enough_resource"),
    ERRCODE_NO_RESOURCE_INFO_306	(306 , "errcode_no_resource_info"),
    ERRCODE_NOSUPPUT_401	( 401, "errcode_nosupput"),
    ERRCODE_PARAMERROR_501		(501 , "errcode_paramerror"),
    ERRCODE_STREAM_END_601		(601 , "errcode_stream_end"),
    ERRCODE_NODE_DISCONNECT_602	( 602, "errcode_node_disconnect"),
    ERRCODE_NO_DATA_603		(603 , "errcode_no_data"),
    ERRCODE_NET_CONNERROR_604	( 604, "errcode_net_connerror"),
    ERRCODE_ADAPTION_NOT_OPEN_605	( 605, "errcode_adaption_not_open"),
    ERRCODE_NO_SUPPUT_STREAM_TYPE_606(606 , "errcode_no_supput_stream_type"),
    ERRCODE_FILE_WRITE_FAIL_6004	( 6004, "errcode_file_write_fail"),
    ERRCODE_FILE_NOT_EXIST_7033(7033 , "errcode_file_not_exist"),
    ERRCODE_HASH_CHECK_FAIL_7058	( 7058, "errcode_hash_check_fail"),
    ERRCODE_DATA_CHECK_FAIL_7059		( 7059, "errcode_data_check_fail"),
    ERRCODE_DOWNLOAD_FAIL_9024( 9024 , "errcode_download_fail"),
    ERRCODE_DOWNLOAD_INFO_9025(9025 , "errcode_download_info"),
    ERRCODE_OSS_CERTIFICATE_NULL_9027(9027 , "errcode_oss_certificate_null"),
    ERRCODE_CHANNEL_VAS_LOST_16000(160000 , "errcode_no_vas"),

    ERRCODE_NETWORK_NO_CONNECT(99006 , "network no connect"),

    /**
     * 130001 and 130004 share the message "disconnect", so only their codes tell them apart.
     */
    ERRCODE_CONNECT_FIAL_130000(130000 , "connect failed"),
    DISCONNECT_130001(130001 , "disconnect"),
    ERRCODE_DATOKEN_NET_ERROR_130002(130002 , "errcode_datoken_net_error"),
    ERRCODE_OFFLINE_130003(130003 , "errcode_offline"),
    DISCONNECT_130004(130004 , "disconnect"),

    MAX_CONNECT_FULL_131000(131000, "max connect num"),
    MAX_CONNECTING_FULL_131001(131001, "max connecting num"),
    USER_CANCELED_131002(131002, "user canceled"),



    /**
     * The three busy entries share one message, as do the two offline entries, so matching on msg
     * alone merges them.
     */
    ERRCODE_NOAUTH_536870953(536870953 , "errcode_noauth"),
    ERRCODE_DEVICE_BUSY_536870960( 536870960 , "errcode_device_busy"),
    ERRCODE_DEVICE_BUSY_536870945(536870945 , "errcode_device_busy"),
    ERRCODE_DEVICE_BUSY_536870986(536870986 , "errcode_device_busy"),
    ERRCODE_DEVICE_OFFLINE(536870935 , "errcode_device_offline"),
    ERRCODE_DEVICE_DVR_OFFLINE(536870937 , "errcode_device_offline"),
    ERRCODE_DEVICE_AUDIO_UNSUPPORT(536870944 , "errcode_device_audio_unsupport"),



    ;

    /**
     * Replaces the default enum toString, which returns the constant name, so logs and string
     * templates show the code and message instead; for example, ERRCODE_SUCCESS_200 prints as
     * DeviceErrorCode(code=200, msg=errcode_success). The constant name can still be read through
     * name.
     */
    override fun toString(): String {
        return "DeviceErrorCode(code=${code}, msg=${msg})"
    }

    /**
     * Empty, so there is no static lookup helper.
     */
    companion object{
    }
}
