/*
 * Builds an XML request body that lists images. Each list entry becomes an item element holding
 * its index, width, height, format and data, and the items are placed inside a content wrapper
 * whose businessType is REID.
 */
package com.sdk.deviceaccess.devapi.request

import java.util.Locale
import logging2.AppLogger

data class DetectTargetReq(
    var dataList: MutableList<RequestDetectTargetData> = mutableListOf()
) {
    companion object {
        fun toXMl(reqData: DetectTargetReq): String {
            var reqContent =
                "<content><businessType>REID</businessType><detectImgInfos>%s</detectImgInfos></content>\n"
            var content = ""
            // Items are concatenated with no separator, so an empty list yields an empty
            // detectImgInfos element.
            reqData.dataList.map {
                content += String.format(
                    Locale.US,
                    "<item index=\"%d\">\n" +
                            "    <imgWidth>%d</imgWidth>\n" +
                            "    <imgHeight>%d</imgHeight>\n" +
                            "    <imgFormat>%s</imgFormat>\n" +
                            "    <imgData>%s</imgData> \n" +
                            "</item>",
                    it.index, it.imgWidth, it.imgHeight, it.imgFormat, it.imgData
                )
            }
            val format = String.format(Locale.US, reqContent, content)
            // Only the item indexes are logged, not the image data.
            AppLogger.logDebug("DetectTargetReq","reqData ${reqData.dataList.map { it.index }}")
            return format
        }
    }
}
