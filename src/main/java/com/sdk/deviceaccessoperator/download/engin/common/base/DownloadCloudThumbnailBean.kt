/*
 * Holds a file name and a DownloadBean, plus a callback that receives an Int and a
 * ThumbnailResult.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

import com.sdk.covercacher.data.ThumbnailResult

class DownloadCloudThumbnailBean(val fileName:String,val downloadBean:DownloadBean,val callback:(Int, ThumbnailResult) -> Unit) {
}
