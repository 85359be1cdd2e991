/*
 * Removes cached device pictures created at or before a cutoff seven days back: each expired row's
 * file is deleted, then the rows themselves, with one shared cutoff.
 */
package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.deviceaccessoperator.deviceData.devPicture.db.AlmeVoDatabase

import java.util.Date

import datetime.toTimeMillis

/**
 * 清理过期的设备图片缓存
 * 1.查询数据库中创建时间不晚于7天前的图片数据
 * 2.遍历删除相关图片文件，再删除相关数据库数据
 *
 */
internal object AlmeVoCleanupTask : () -> Unit {
    override operator fun invoke() {
        //判断文件使用的截止时间戳：当前时间往前7天
        val timeStamp = Date().toTimeMillis() - 7*24*60*60*1000L
        //查询表中创建时间不晚于截止时间的图片数据
        val expiredImages = AlmeVoDatabase.getInstance().pictureDao.getImagesByExpTime(
            timeStamp
        )
        // This runs before the row delete, so no file is left on disk after its row is gone.
        expiredImages.forEach {
            //遍历删除相关文件
            it.deletePicFile()
        }
        //删除相关数据库数据
        AlmeVoDatabase.getInstance().pictureDao.deleteExpiredImages(timeStamp)
    }
}
