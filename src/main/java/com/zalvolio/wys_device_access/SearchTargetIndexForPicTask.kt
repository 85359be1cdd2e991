/*
 * Builds one picture-based target search for a device and submits it. The plugin generates the
 * request from searchType and a copy of searchInfo. The picPaths, indexs and similarity options
 * are then read from that request. Each picture is compressed into a PicInfoReq within the
 * configured size limits. The device reply goes to HandleSearchTargetIndexForPicCallback together
 * with the caller's callback.
 */
package com.zalvolio.wys_device_access

import android.graphics.Bitmap
import app.util4.ImageUtils
import com.sdk.deviceaccess.devapi.request.PicInfoReq
import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult
import device.access.DeviceSearchApi

/**
 * 图库检索，根据照片搜索
 * 处理步骤：
 * 1、整合并去除 picPaths、indexs、similarity 三个字段的取值，其中 indexs 取值用来填充到 libIndex
 * 2、根据 picPaths 字段的值进行图片处理，处理后的图片数组用来填充到 picInfos
 * 3、调用核心业务类搜索目标索引
 */
internal class SearchTargetIndexForPicTask(
    private val plugin: WysDeviceAccessPlugin,
    private val searchType: String,
    private val searchInfo: Map<String, Any?>,
    private val deviceId: String,
    private val picWidthMin: Int,
    private val picWidthMax: Int,
    private val picHeightMin: Int,
    private val picHeightMax: Int,
    private val picDataMaxSize: Long,
    private val callback: (Result<Any?>) -> Unit,
) {

    fun run() {
        @Suppress("UNCHECKED_CAST") val req = plugin.generateSearchTargetIndexReq(searchType, HashMap(searchInfo) as MutableMap<String, Any>)

        // 可能存在字段中传入的 picPaths 字段
        val picPathsOption = req.attrOptionTypes?.firstOrNull { it["attrType"] == "picPaths" }
        // searchInfo must yield a picPaths option holding a list, because this cast does not
        // accept null.
        val picPaths = (picPathsOption?.get("attrValues") as List<String>)
        if (picPaths.isNotEmpty() && picPathsOption != null) {
            removeOption(req, picPathsOption)
        }

        // 可能存在字段中传入的 indexs 字段，该字段也可能不存在
        val indexesOption = req.attrOptionTypes?.firstOrNull { it["attrType"] == "indexs" }
        // indexs is optional. The safe cast turns a missing or non-list value into null.
        val indexes = indexesOption?.get("attrValues") as? List<String>
        if (!indexes.isNullOrEmpty() && indexesOption != null) {
            removeOption(req, indexesOption)
        }

        // 对传入的图片按照配置的宽高及大小限制进行处理
        val picInfos = ArrayList<PicInfoReq>(picPaths.size)
        // idx pairs each picture with its libIndex. For example, paths [a, b] with indexs ["3"]
        // give a the libIndex "3" and b an empty libIndex.
        picPaths.forEachIndexed { idx, it ->
            val compressed = ImageUtils.compressImage(
                it,
                picWidthMin..picWidthMax,
                picHeightMin..picHeightMax,
                picDataMaxSize.toInt(),
                Bitmap.CompressFormat.JPEG
            )
            // If compression returns null, the entry is still added with empty data and a 0x0
            // size, so picInfos keeps one entry per path.
            val picInfo = PicInfoReq().apply {
                index = idx
                data = compressed?.first ?: ""
                libIndex = indexes?.getOrNull(idx) ?: ""
                picWidth = compressed?.second?.first ?: 0
                picHeight = compressed?.second?.second ?: 0
            }
            picInfos.add(picInfo)
        }

        req.apply {
            this.picInfos = picInfos
        }

        // 可能存在字段中传入的 similarity 字段
        val similarityOption = req.attrOptionTypes?.firstOrNull { it["attrType"] == "similarity" }
        val similarity = similarityOption?.get("attrValues") as? List<String>
        if (!similarity.isNullOrEmpty() && similarityOption != null) {
            removeOption(req, similarityOption)
        }
        req.apply {
            // Similarity falls back to 75 when the option is absent or empty, or its first value
            // is not an integer. For example, ["80"] gives 80 and ["high"] gives 75.
            picSimilarity = similarity?.firstOrNull()?.toIntOrNull() ?: 75
            attrOptionTypes = null
        }
        DeviceSearchApi.getInstance().searchTargetIndexForHuman(deviceId, req) { code, result ->
            HandleSearchTargetIndexForPicCallback(callback)(code as Int, result as List<SearchTargetIndexResult>?)
        }
    }

    /**
     * The option is removed by equality, and only when attrOptionTypes is an ArrayList.
     */
    private fun removeOption(req: SearchTargetIndexReq, option: Map<String, Any?>) {
        val x = req.attrOptionTypes as? ArrayList<Map<String, Any?>>
        x?.remove(option)
    }
}
