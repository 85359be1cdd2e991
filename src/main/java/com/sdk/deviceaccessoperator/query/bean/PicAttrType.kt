package com.sdk.deviceaccessoperator.query.bean

/**
 * 图片-属性类型
 * @property picFormatOptions List<String>?
 * @property picWidthMin Int
 * @property picWidthMax Int
 * @property picHeightMin Int
 * @property picHeightMax Int
 * @property picNumLimit Int
 * @property picDataMaxSize Long
 */
open class PicAttrType : AttrType() {

    var picFormatOptions:List<String>? = null    // 上传图片格式

    /**
     * 默认值
     */
    var picWidthMin: Int = 128    // 上传图片最小宽度限制
    /**
     * By default each side must be between 128 and 1920 pixels.
     */
    var picWidthMax: Int = 1920   // 上传图片最大宽度限制
    var picHeightMin: Int = 128   // 上传图片最小高度限制
    var picHeightMax: Int = 1920  // 上传图片最大高度限制
    var picNumLimit: Int = 5     // 传入图片的数量限制
    /**
     * 1 * 1024 * 1024 = 1,048,576 bytes (1 MiB).
     */
    var picDataMaxSize: Long = 1 * 1024 * 1024 //最大上传远程图片文件大小
}
