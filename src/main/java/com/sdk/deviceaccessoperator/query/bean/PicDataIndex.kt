package com.sdk.deviceaccessoperator.query.bean

import com.sdk.deviceaccess.devapi.result.PicDataRes

/**
 * 缓存图片基类
 *
 * @param T : PicDataRes
 * @property userId String
 * @property devId String
 * @property index String
 */
sealed class PicDataIndex<T : PicDataRes> {
    /**
     * Empty until set; ObjPicData builds its cache path from these, so set them before read, save
     * or delete.
     */
    var userId: String = ""
    var devId: String = ""
    var index: String = ""

    /**
     * 删除图片文件
     */
    abstract fun delete()

    /**
     * 把数据解析给当前实例
     * @param picData T : PicDataRes 图片基类
     */
    abstract fun parse(picData: T)

    /**
     * 读取图片文件
     * 若有缓存文件，读取base64数据
     */
    abstract fun read()

    /**
     * 图片Bitmap|bytes
     * 对当前文件保存
     */
    abstract fun save():Boolean
}
