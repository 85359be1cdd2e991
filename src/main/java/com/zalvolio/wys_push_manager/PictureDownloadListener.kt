/*
 * Glide listener for a picture download that reports the outcome once through callback. The
 * completed flag is a BooleanRef shared with the caller, so whichever event sets it first wins and
 * later events are ignored. A failure or a null bitmap reports 201L. A bitmap is saved through the
 * album interface with the stored file details, and the code that call returns is passed on.
 */
package com.zalvolio.wys_push_manager

import album.AlbumHolder
import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.beldevo.albumsdk.data.BasicInfo
import kotlin.jvm.internal.Ref

class PictureDownloadListener(
    private val completed: Ref.BooleanRef,
    private val callback: (Result<Any?>) -> Unit,
    private val fileName: String,
    private val filePath: String,
    private val fileSize: Long,
    private val groupId: String,
    private val requestId: String,
    private val startTime: Long
) : RequestListener<Bitmap> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        // The check and set on the shared flag keep a later failure event from sending a second
        // result.
        if (!completed.element) {
            completed.element = true
            callback(Result.success(201L))
        }
        // Returning false lets Glide go on with its own handling of the target.
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // The cast to a nullable type allows the null check below.
        val bitmap = resource as Bitmap?
        if (!completed.element) {
            completed.element = true
            if (bitmap != null) {
                val basicInfo = BasicInfo(
                    fileName, filePath, fileSize.toInt(), groupId
                )
                // startTime is passed for both time arguments.
                AlbumHolder.albumInterface.addCaptureImage(
                    bitmap, basicInfo, requestId, startTime, startTime
                ) { code ->
                    callback(Result.success(code))
                }

            } else {
                callback(Result.success(201L))
            }
        }
        return false
    }
}
