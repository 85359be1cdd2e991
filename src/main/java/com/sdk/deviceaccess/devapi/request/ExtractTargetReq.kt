/*
 * Turns a list of extraction requests into one XML string wrapped in content and extractImgInfos
 * elements. For each entry, toXMl builds a rect fragment and a numbered feature-point fragment
 * from the detection result. It then places both, with the image fields, inside one item element.
 * Items are joined directly.
 */
package com.sdk.deviceaccess.devapi.request

import logging2.AppLogger
import java.util.Locale

data class ExtractTargetReq(var dataList: MutableList<RequestExtractTargetData> = mutableListOf()) {
    companion object {
        fun toXMl(reqData: ExtractTargetReq): String {
            var body = ""
            reqData.dataList.forEach {
                // A missing imageExtra, rect or corner becomes 0, so every %d placeholder still
                // receives an integer.
                val leftTopX = it.imageExtra?.rect?.leftTop?.x ?: 0
                val leftTopY = it.imageExtra?.rect?.leftTop?.y ?: 0
                val rightBottomX = it.imageExtra?.rect?.rightBottom?.x ?: 0
                val rightBottomY = it.imageExtra?.rect?.rightBottom?.y ?: 0
                val scaleWidth = it.imageExtra?.scaleWidth ?: 0
                val scaleHeight = it.imageExtra?.scaleHeight ?: 0
                var rect = ""
                // This fragment has no enclosing tag of its own; the item template below wraps it
                // in rect.
                rect += String.format(
                    Locale.US,
                    "<leftTop>\n" +
                            "    <x>%d</x>\n" +
                            "    <y>%d</y>\n" +
                            "</leftTop>\n" +
                            "<rightBottom>\n" +
                            "    <x>%d</x>\n" +
                            "    <y>%d</y>\n" +
                            "</rightBottom>\n" +
                            "<scaleWidth>%d</scaleWidth>\n" +
                            "<scaleHeight>%d</scaleHeight>",
                    leftTopX,
                    leftTopY,
                    rightBottomX,
                    rightBottomY,
                    scaleWidth,
                    scaleHeight
                )
                var point = ""
                // Point indices start at 1 and restart for each entry, so three points are
                // numbered 1, 2, 3.
                var indexJj = 1
                it.imageExtra?.featurePointInfos?.forEach {
                    val itemPoint = String.format(
                        Locale.US,
                        "<item index=\"%d\">\n" +
                                "    <x>%d</x>\n" +
                                "    <y>%d</y>\n" +
                                "</item>",
                        indexJj++,
                        it.point.x,
                        it.point.y
                    )
                    // A newline goes only between points, never before the first. A null or empty
                    // featurePointInfos leaves point empty, which gives an empty featurePointInfos
                    // element.
                    if (point.isNotEmpty()) {
                        point += "\n" + itemPoint
                    } else {
                        point += itemPoint
                    }
                }
                // A missing imageBaseInfo falls back to index 1, zero dimensions and an empty
                // format and data string, so the item element is still produced.
                val index = it.imageBaseInfo?.index ?: 1
                val imgWidth = it.imageBaseInfo?.imgWidth ?: 0
                val imgHeight = it.imageBaseInfo?.imgHeight ?: 0
                val imgFormat = it.imageBaseInfo?.imgFormat ?: ""
                val img = it.imageBaseInfo?.imgData ?: ""
                val targetType = it.imageExtra?.targetType ?: ""
                // Items are appended one after another with no newline or separator between them.
                body += String.format(
                    Locale.US,
                    "<item index=\"%d\">\n" +
                            "    <imgWidth>%d</imgWidth>\n" +
                            "    <imgHeight>%d</imgHeight>\n" +
                            "    <imgFormat>%s</imgFormat>\n" +
                            "    <imgData>%s</imgData>\n" +
                            "    <featurePointInfos>%s</featurePointInfos>\n" +
                            "    <rect>%s</rect>\n" +
                            "    <targetType>%s</targetType>\n" +
                            "</item>",
                    index,
                    imgWidth,
                    imgHeight,
                    imgFormat,
                    img,
                    point,
                    rect,
                    targetType
                )
            }
            // With an empty dataList, the result is only the wrapper with an empty extractImgInfos
            // element and a trailing newline.
            val con = String.format(
                Locale.US,
                "<content><extractImgInfos>%s</extractImgInfos></content>\n",
                body
            )
            // Only the entry indices are logged; nulls show where imageBaseInfo is missing.
            AppLogger.logDebug("ExtractTargetReq", "reqData ${reqData.dataList.map { it.imageBaseInfo?.index }}")
            return con
        }
    }
}
