/*
 * Describes one recording's output files and timing values. Picture, video path and video name are
 * each built on demand from dirPath, fileName and curIndex, so files with different indexes differ
 * only in their suffix. clone copies every field into a new object under the object's lock.
 */
package com.sdk.mediacore.bean

class RecorderFileBean(var dirPath: String, var fileName: String) {

    var deviceStartTime = 0L
    var deviceEndTime = 0L
    /**
     * dirPath is joined with no separator, so it must end with one: for example "/rec/", "cam" and
     * index 2 give "/rec/cam_2.bmp".
     */
    fun getCurFileRealPicName() = "$dirPath$fileName" + "_" + "$curIndex.bmp"

    var curIndex = 1
    /**
     * True only when both dirPath and fileName are non-empty.
     */
    fun checkSucc() = dirPath.isNotEmpty() && fileName.isNotEmpty()

    var preFrameTime = 0L
    var offset = 0L
    var timeLength = 0L
    var startTime = 0L


    fun getCurFileRealPath() = "$dirPath$fileName" + "_" + "${curIndex}.mp4"
    fun getCurFileRealName() = "$fileName" + "_" + "${curIndex}.mp4"

    /**
     * 克隆
     */
    @Synchronized
    fun clone(): RecorderFileBean{
        val recorderFileBean = RecorderFileBean(dirPath, fileName)
        recorderFileBean.curIndex = curIndex
        recorderFileBean.startTime = startTime
        recorderFileBean.timeLength = timeLength
        recorderFileBean.offset = offset
        recorderFileBean.preFrameTime = preFrameTime
        recorderFileBean.deviceStartTime = deviceStartTime
        recorderFileBean.deviceEndTime = deviceEndTime
        return recorderFileBean
    }

    override fun toString(): String {
        return "RecorderFileBean(deviceStartTime=$deviceStartTime, deviceEndTime=$deviceEndTime, curFileRealPicName='${getCurFileRealPicName()}', curFileRealPath='${getCurFileRealPath()}', curFileRealName='${getCurFileRealName()}', preFrameTime=$preFrameTime, offset=$offset, timeLength=$timeLength, startTime=$startTime, curIndex=$curIndex, fileName='$fileName', dirPath='$dirPath')"
    }


}
