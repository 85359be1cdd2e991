/*
 * Caches one object-library picture as base64 text and mirrors it to a JPEG file in a directory
 * keyed by user and device id. parse copies the data and size from a result, read fills data from
 * the file only when data is empty, save decodes data and writes it back as JPEG, and delete
 * removes the file if present.
 */
package com.sdk.deviceaccessoperator.query.bean

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.sdk.deviceaccess.devapi.result.ObjPicDataRes
import app.imageio.ImageFileUtils
import app.util4.ImageUtils
import util.FormatUtils
import java.io.File

/**
 * 物品库-图片库
 *
 */
class ObjPicData : PicDataIndex<ObjPicDataRes>() {
    var picHeight: Int = 0  // 图片高度
    var picWidth: Int = 0    // 图片宽度
    var data: String = ""   // 图片base64数据

    /**
     * 把数据解析给当前实例
     * @param picData
     */
    override fun parse(picData: ObjPicDataRes) {
        data = picData.data
        picWidth = picData.picWidth
        picHeight = picData.picHeight
    }

    //物品库图片缓存目录
    private val picRootDir get() = baseImgDir + "/obj_pic/" + userId + "/" + devId + "/"

    /**
     * 删除图片文件
     */
    override fun delete() {
        if(File(picPath).exists()) ImageFileUtils.deleteFileAtPath(picPath)
    }

    /**
     * 物品库图片路径
     */
    val picPath get() = picRootDir + FormatUtils.toFileName(index) + imgSurffix

    /**
     * 读取图片文件
     * 若有缓存文件，读取base64
     */
    override fun read(){
        // Non-empty data means it was already parsed or read, so the file is not decoded again.
        if(data.length > 0) return

        if (File(picPath).exists()) {
            val bitmap = BitmapFactory.decodeFile(picPath)
            if(bitmap != null){
                data = ImageUtils.encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG)
            }
        }
    }

    /**
     * 保存Base64到文件
     */
    override fun save():Boolean {
        var res = false
        if(data.isEmpty() ) return res

        ImageFileUtils.writeStringToFile(File(picPath), "")
        // base64 解码为 Bitmap
        val bytes = Base64.decode(data, Base64.DEFAULT)
        // A null bitmap means the base64 bytes are not a decodable image, and res then stays
        // false.
        val bit = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if(bit != null)
            res = ImageFileUtils.writeBitmapToFile(bit, File(picPath), Bitmap.CompressFormat.JPEG)
        return res
    }
}
