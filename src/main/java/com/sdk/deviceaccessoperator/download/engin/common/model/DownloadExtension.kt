/*
 * Carries the clips of one download together with string fields for storage, object names, token
 * and archive details, all but the clip list defaulting to empty.
 */
package com.sdk.deviceaccessoperator.download.engin.common.model

import com.sdk.deviceaccessoperator.download.engin.common.bean.VideoClip

data class DownloadExtension(
    var videoClipList: List<VideoClip>,
    var ossInfo: String = "",
    var objNameListJson: String = "",
    var tokenInfo: String = "",
    var archiveId: String = "",
    var storageId: String = ""
) {
    /**
     * The text leaves out archiveId and storageId and prints ossInfo and objNameListJson under the
     * labels archiveOssInfo and archiveVideoList.
     */
    override fun toString(): String {
        return "DownloadExtension(videoClipList=$videoClipList, archiveOssInfo=$ossInfo, archiveVideoList=$objNameListJson,tokenInfo=$tokenInfo)"
    }
}
