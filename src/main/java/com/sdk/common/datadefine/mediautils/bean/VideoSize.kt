/*
 * Holds a video's dimensions and stream flags, treats a zero width or height as empty, and offers
 * a field-by-field copy through clone.
 */
package com.sdk.common.datadefine.mediautils.bean

class VideoSize : Cloneable{

    //视频宽
    var videoWidth: Int = 0
    //视频高
    var videoHeight: Int = 0

    //是否是主流
    var mainStream: Boolean = false
    //码流类型
    var streamType: Int = 0

    /**
     * Resets only the dimensions; mainStream and streamType keep their values.
     */
    fun clearSize(){
        videoWidth = 0
        videoHeight = 0
    }

    /**
     * Compares dimensions only, so sizes with different stream flags still count as equal.
     */
    fun isEqual(other: VideoSize): Boolean {
        return videoWidth == other.videoWidth
               && videoHeight == other.videoHeight
    }

    fun isEmtpy():Boolean{
        return videoWidth == 0 || videoHeight == 0
    }

    fun isNotEmtpy():Boolean{
        return !isEmtpy()
    }

    /**
     * For 1920 by 1080 this gives 1920x1080; for 1920 by 0 the size is empty and gives an empty
     * string.
     */
    fun getWidthHeightString():String{
        return if(isNotEmtpy()){
            "$videoWidth" + "x" + "$videoHeight"
        }else{
            ""
        }
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): VideoSize {
        return super.clone() as VideoSize
    }

    override fun toString(): String {
        return "VideoSize(videoWidth=$videoWidth, videoHeight=$videoHeight, mainStream=$mainStream, streamType=$streamType)"
    }

}
