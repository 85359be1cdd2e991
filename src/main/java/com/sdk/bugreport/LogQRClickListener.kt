/*
 * Routes a click on the QR code page: type 0 saves the image named fileName and any other type
 * shares it, with both actions handed to the activity's withStoragePermission.
 */
package com.sdk.bugreport

import android.view.View

/**
 * @description 二维码界面的按钮点击监听
 * @param type Int - 0:导出二维码图片
 *               其他：分享二维码图片
 */
class LogQRClickListener(
        private val activity: LogQRCodeActivity, private val fileName: String, private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {//导出二维码图片
                activity.withStoragePermission(SaveQRCodeAction(activity, fileName))
            }
            else -> {//分享二维码图片

                activity.withStoragePermission(ShareQRCodeAction(activity, fileName))
            }
        }

    }
}
