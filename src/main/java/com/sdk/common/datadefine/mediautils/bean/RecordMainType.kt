package com.sdk.common.datadefine.mediautils.bean

/*
定义录像的主类型，主要用于普通录像和ai录像区分
 */
object RecordMainType {

    /*
    普通录像
    */
    const val REC_MAINTYPE_NORMAL = 0

    /*
    ai录像
    */
    const val REC_MAINTYPE_AI = 1
}
