/*
 * Fetches the recording sections of one device channel on one date and stores the results in
 * caches on the companion object, keyed by serial, channel and date. Every caller shares these
 * caches and the one cloud client. A section that crosses midnight ends at 235959. Events are
 * built only when the query returns a non-empty errMsg, and the callback then reads them back from
 * the cache.
 */
package com.sdk.deviceaccessoperator.deviceCloud.business.section

import com.sdk.deviceaccessoperator.deviceCloud.core.cloud.CloudStorageClientImpl
import com.sdk.deviceaccessoperator.deviceCloud.core.cloud.CloudStorageExInParams
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudEventBean

abstract class WysCloudStorageSectionHandler {
    companion object {
        /**
         * One client serves every query, whichever caller makes it.
         */
        private val cloudApi = CloudStorageClientImpl()

        /**
         * Each query for a key replaces the list stored under it.
         */
        val cloudDataCache: HashMap<String, List<CloudEventBean>> = hashMapOf<String, List<CloudEventBean>>() // SN_ChlIndex_DateString
        internal val totalCountCache: HashMap<String, Int> = hashMapOf<String, Int>()

        internal fun buildCacheKey(chlIndex: Int, deviceSN: String, dateString: String): String {
            // For example, serial "SN1", channel 2 and date "X" give "SN1_2_X".
            return "${deviceSN}_${chlIndex}_${dateString}"
        }

        fun getCachedEvents(chlIndex: Int, sn: String, date: String): List<CloudEventBean>? {
            return cloudDataCache[buildCacheKey(chlIndex, sn, date)]
        }

        /**
         * 查询录像段信息
         *
         * @param sn: 设备唯一标识
         * @param chlIndex: int， 操作的通道号
         * @param date: 区分日期信息
         */
        fun getSectionList(sn: String, chlIndex: Int, date: String, storageId: String?, callback: (Int, List<CloudEventBean>?) -> Unit) {
            val extra = CloudStorageExInParams(sn, chlIndex, storageId = storageId)
            // The times are compared as strings, so start "230000" with end "013000" is greater,
            // and the end becomes "235959".
            cloudApi.querySectionList(date, extra) { totalCount, errMsg, cloudSectionList ->
                // 存在时间段跨零点的情况，结束时间截至当天 235959
                val lastSection = cloudSectionList?.map { section ->
                    if (section.startRecDevTime.compareTo(section.endRecDevTime) > 0) section.copy(
                        endRecDevTime = "235959"
                    ) else section
                }

                val cacheIndex = buildCacheKey(chlIndex, sn, date)
                // Stored even when the query yields no events.
                totalCountCache[cacheIndex] = totalCount

                // errMsg 非空时，为每个录像段生成事件
                val cacheSegment = mutableListOf<CloudEventBean>()
                // When the section list is null, an empty list is cached.
                lastSection?.forEach { section ->
                    if (!errMsg.isNullOrEmpty())
                        cacheSegment.add(CloudEventBean(section.sectionName, errMsg, section))
                }
                cloudDataCache[cacheIndex] = cacheSegment
                // The lookup returns the list stored just above, so the callback gets a list,
                // never null.
                callback(totalCount, getCachedEvents(chlIndex, sn, date))
            }
        }
    }
}
