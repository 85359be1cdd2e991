/*
 * Describes one recording: a directory, a base file name and a segment index from which the
 * current .mp4 and .bmp names are built, plus a start time and length.
 */
package com.sdk.mediacore.ffmpeg.bean

/**
 * 录像文件对象
 * @property dirPath String
 * @property fileName String
 * @property startTime Long
 */
class RecorderFileBean (var dirPath: String, var fileName: String){
    var curIndex = 1

    var startTime:Long = 0L

    var timeLength: Long = 0L

    fun checkSucc():Boolean{
        // Both parts must be non-empty; no other check is made.
        return dirPath.isNotEmpty() && fileName.isNotEmpty()
    }

    @Synchronized
    fun cloneBean():RecorderFileBean{
        val bean = RecorderFileBean(dirPath, fileName)
        bean.curIndex = this.curIndex
        bean.startTime = this.startTime
        bean.timeLength = this.timeLength
        return bean
    }

    val curFileRealName get() = fileName + StringBuilder().append("_").append(curIndex).append(".mp4")

    /**
     * dirPath is joined with no separator added, so it must end in one; e.g. dirPath "/rec/",
     * fileName "cam" and curIndex 2 give "/rec/cam_2.mp4".
     */
    val curFileRealPath: String get() = dirPath + fileName + StringBuilder().append("_").append(curIndex).append(".mp4")

    val curFileRealPicName get() = dirPath + fileName + StringBuilder().append("_").append(curIndex).append(".bmp")

    override fun toString(): String {

        return "RecorderFileBean(dirPath='$dirPath', fileName='$fileName', curIndex=$curIndex,startTime=$startTime,timeLength=$timeLength, curFileRealName='$curFileRealName', curFileRealPath='$curFileRealPath', curFileRealPicName='$curFileRealPicName')"

    }
}
