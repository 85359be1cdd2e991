package com.sdk.recognize.bean

/**
 * 图片信息类
 *
 * @property path 图片路径
 * @property createTime 创建时间
 * @property width 宽度
 * @property height 高度
 * @property size 大小
 * @property faceCount 人脸数量
 */
data class FaceImageBean(
    val path: String,
    val createTime: Long,
    val width: Int,
    val height: Int,
    val size: Int,
    val faceCount: Int

)
