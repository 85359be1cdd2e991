/*
 * Requests the cloud recording slice list for one device channel and date, then flattens each
 * returned slice into a map that the callback receives as JSON. Request fields come from inParams,
 * which updateInParams fills in piecemeal. inParams also supplies the sections whose times
 * buildSliceMap attaches to each slice. The handler passed to protocol.getVideoList serializes all
 * slices and, separately, the first one, then forwards both with the raw section data.
 * querySectionList is a separate lookup of a date's sections.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.cloud

import callbacks.AddDeviceIpCallback
import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccessoperator.deviceCloud.core.data.CloudReqSectionData
import com.sdk.deviceaccessoperator.deviceCloud.core.data.CloudRspSectionData
import com.sdk.deviceaccessoperator.deviceCloud.core.data.CloudSliceListRspData
import com.sdk.deviceaccessoperator.deviceCloud.core.data.CloudStorageReqListData
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudSectionBean
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudVideoSliceBean
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.formatRecDevTime
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.getRecDevTime
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.AbsCloudClient
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.CloudClientObserver

class CloudStorageClientImpl : AbsCloudClient() {

    val protocol = CloudClientHelper()
    val sectionProtocol = CloudVideoQuery()
    /**
     * Shared request state: read by dispatchClientTask and buildSliceMap, and used as the fallback
     * for sn and chlIndex in querySectionList.
     */
    val inParams = CloudStorageExInParams()

    // Only non-null values of the given params overwrite the stored ones
    fun updateInParams(params: CloudStorageExInParams) {
        params.sn?.run { inParams.sn = this  }
        params.chlIndex?.run { inParams.chlIndex = this }
        params.storageId?.let {  inParams.storageId = it }
        params.date?.let { inParams.date = it }
        params.sections?.run {  inParams.sections = this }
    }

    override fun dispatchClientTask(callback: AddDeviceIpCallback) {
        // Missing fields become an empty string, channel 0 or an empty section list, so a request
        // is built even if updateInParams was never called.
        val reqList = CloudStorageReqListData(
            inParams.sn ?: "", 
            inParams.chlIndex ?: 0, 
            inParams.date ?: "",
            inParams.storageId ?: "",
            inParams.sections?.map { it.sectionName} ?: emptyList())            
            
        // Every file of every section goes into the JSON list. firstSlice comes only from the
        // first file of the first section and is null if either is missing; later sections are not
        // searched.
        val mapHandler: (Int, CloudSliceListRspData?) -> Unit = { code, sliceData ->
            val dataList = arrayListOf<HashMap<String, Any?>>()
            sliceData?.data?.forEach { section ->
                section.fileList?.forEach { bean ->
                    dataList.add(buildSliceMap(section.sectionName, bean))
                }
            }
            val json = GsonUtils.gson.toJson(dataList)

            val firstSectionBean = sliceData?.data?.firstOrNull()
            val firstSliceBean = firstSectionBean?.fileList?.firstOrNull()
            val firstSlice: String? =
                if (firstSectionBean != null && firstSliceBean != null)
                    GsonUtils.toJsonWithMapper(buildSliceMap(firstSectionBean.sectionName, firstSliceBean)) else null

            callback.invoke(code, json, CloudStorageExOutParams(sliceData?.data, firstSlice))
        }
        protocol.getVideoList(reqList, mapHandler)
    }

    fun buildSliceMap(
        sectionName: String?,
        slice: CloudVideoSliceBean,
    ): HashMap<String, Any?> {
        // Matched by name against the stored sections; with no match sectionBean is null and
        // startRecUtcTime becomes null.
        val sectionBean = inParams.sections?.firstOrNull { it.sectionName == sectionName }   
        return HashMap<String, Any?>().apply {
            put("indexFileSeq", slice.index.toInt())
            put("downloadType", inParams.downloadType)
            put("downloadUrl", slice.downloadUrl)
            put("ossEncryptInfo", slice.ossEncryptInfo)
            put("urlExpiredTime", slice.urlTimeout?.toInt() ?: 600)
            put("startRecDevTime", getRecDevTime(inParams.date , formatRecDevTime(sectionBean?.startRecDevTime)).timeSecond)
            put("endRecDevTime", getRecDevTime(inParams.date, formatRecDevTime(sectionBean?.endRecDevTime)).timeSecond)
            // A keyFrameStartTime of exactly "0" stays 0 instead of being converted against the
            // date.
            put("keyFrameStartTime", if (slice.keyFrameStartTime == "0") 0L else getRecDevTime(inParams.date, formatRecDevTime(slice.keyFrameStartTime)).timeSecond)
            put("sectionName", sectionName)
            put("startRecUtcTime", sectionBean?.startRecUtcTime?.toIntOrNull())
        }
    }

    fun querySectionList(date: String, p: CloudStorageExInParams, observer: (Int, String?, List<CloudSectionBean>?) -> Unit) {
        // sn and chlIndex fall back to the stored inParams, but storageId comes only from p and
        // may be null.
        val sn = p.sn ?: inParams.sn ?: ""
        val chlIndex = p.chlIndex ?: inParams.chlIndex ?: 0
        val storageId = p.storageId
        val reqSection = CloudReqSectionData(sn = sn, chlIndex = chlIndex, date = date, storageId = storageId)
        sectionProtocol.querySectionList(reqSection) { code: Int, data: CloudRspSectionData? ->
            observer.invoke(code, data?.storageId, data?.sectionList)
        }
    }
}
