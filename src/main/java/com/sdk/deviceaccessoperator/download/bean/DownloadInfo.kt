package com.sdk.deviceaccessoperator.download.bean

import com.google.gson.annotations.SerializedName

/**
 *  下载资源
 */


const val DOWNLOAD_STATUS_WAITING = 0   //等待中

const val DOWNLOAD_STATUS_RUNNING = 1   //下载中

const val DOWNLOAD_STATUS_FAILED = 2    //下载失败

/**
 * Kept apart from DOWNLOAD_STATUS_FAILED so a decode failure can be told from a failed download.
 */
const val DOWNLOAD_STATUS_FAILED_WHEN_DECODE = 3    //解码失败

const val DOWNLOAD_STATUS_SUCCESS = 4   //下载完成


/**
 * Gson reads and writes downloadUUID under the JSON key resourceId, so renaming the field keeps
 * the key. New tasks start as DOWNLOAD_STATUS_WAITING with errorCode 200.
 */
data class DownloadInfo(
    var id: Long = 0L,
    var downloadStatus: Int = DOWNLOAD_STATUS_WAITING,
    var progress: Int = 0,          //进度
    @SerializedName("resourceId")
    var downloadUUID: String = "",  //下载UUID
    var devId: String = "",         //设备ID
    var devSn: String = "",         //设备SN
    var deviceTimeFormat: Int = 0,  //设备时间还是UTC时间 0:设备时间 1: UTC时间戳
    var devName: String = "",       //设备name
    var chIndex: Int = 0,           //通道索引
    var streamType: Int = 0,        //码流类型
    var recordType: Int = 0,
    var recordStartTime: Int = 0,   //开始时间
    var recordEndTime: Int = 0,     //结束时间
    var userId: String = "",        //用户ID
    var chlName: String = "",
    var videoCoverPath: String = "",    //封面的地址
    var taskName: String = "",      //任务名
    var taskCreateTime: Long = 0L,  //任务加入时间
    var downloadType: Int = 0,   //0:普通下载，1: 分段下载
    var errorCode: Int = 200,       //错误码
    var partDownloadData: PartDownloadExtension? = null,
    var extension: String = ""
)
