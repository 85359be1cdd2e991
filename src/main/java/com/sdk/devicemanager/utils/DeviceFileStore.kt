/*
 * Persists device lists as JSON text files in a directory chosen from baseDir and aesKey,
 * encrypting each non-empty password with OpensslSDK AES to Base64 on save and decrypting it on
 * load. Both directions set onlineStatus to 0, so online state is never taken from disk. baseDir
 * and aesKey are mutable and read on every call, so they must be set before the first load or
 * save, and changing aesKey both moves the directory and changes the key.
 */
package com.sdk.devicemanager.utils

import app.imageio.ImageFileUtils
import com.beldevo.opensslsdk.OpensslSDK
import com.sdk.common.utils.GsonUtils
import com.sdk.devicemanager.dao.DeviceInfo
import java.io.File
import java.lang.reflect.Type

/**
 * JSON 文件读写辅助工具。
 *
 * 基于 [ImageFileUtils.readTextFile] / [ImageFileUtils.writeTextToPath] 实现，
 * 以 [aesKey] 对 [DeviceInfo.password] 字段进行 AES 加密存盘。
 */
object DeviceFileStore {

    /** JSON 序列化目标类型。 */
    val DEVICE_LIST_TYPE: Type = DeviceInfoListType().type

    /** JSON 文件所在目录。 */
    var baseDir: String = ""

    /** AES 加密密钥，非空白时同时作为 [baseDir] 下的子目录名。 */
    var aesKey: String = "default"

    /**
     * Example: baseDir "/data/dev", aesKey "k1" and fileName "list.json" give
     * "/data/dev/k1/list.json"; a blank key drops the subdirectory.
     */
    fun resolvePath(fileName: String): String =
        File(if (aesKey.isBlank()) baseDir else File(baseDir, aesKey).absolutePath, fileName).absolutePath

    /** 读取 JSON 文件并解析为设备列表，密码字段自动 AES 解密；读取或解析失败时返回 null。 */
    fun loadDeviceList(fileName: String): ArrayList<DeviceInfo>? =
        ImageFileUtils.readTextFile(resolvePath(fileName))?.trim()?.let { json ->
            GsonUtils.fromJsonArray(DeviceInfo::class.java, json)?.onEach { d ->
                if (!d.password.isNullOrEmpty()) {
                    // The Base64 text's bytes and their length go to the decrypt call, and the
                    // returned bytes are read as UTF-8 and trimmed.
                    d.password = String(OpensslSDK.instance.AESDecryptBase64Str(d.password!!.toByteArray(), d.password!!.toByteArray().size, aesKey)!!, Charsets.UTF_8).trim()
                }
                // Every loaded device starts with onlineStatus 0, whether or not it has a
                // password.
                d.onlineStatus = 0
            }
        }

    /** 将设备列表序列化为 JSON 并写入文件，密码字段自动 AES 加密；写入后立即保持明文于内存。 */
    fun saveDeviceList(
        storageKey: String,
        deviceList: ArrayList<DeviceInfo>,
    ) {
        // Encryption and the onlineStatus reset are applied to the copies, and save and load share
        // resolvePath, so loading the same name reads this file back only while baseDir and aesKey
        // stay unchanged.
        ImageFileUtils.writeTextToPath(
            resolvePath(storageKey),
            deviceList
                .map { d -> d.copy() }
                .onEach { d ->
                    if (!d.password.isNullOrEmpty()) {
                        d.password = String(OpensslSDK.instance.AESEncryptToBase64(d.password!!.toByteArray(), d.password!!.toByteArray().size, aesKey)!!, Charsets.UTF_8).trim()
                    }
                    d.onlineStatus = 0
                }.let { GsonUtils.gsonWithNulls.toJson(it, DEVICE_LIST_TYPE) },
        )
    }
}
