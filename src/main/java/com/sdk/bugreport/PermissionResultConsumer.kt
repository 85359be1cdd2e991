/*
 * Consumes a permission result from RxPermissions. It runs the callback when the permission is
 * granted. When the permission is denied and no rationale should be shown, it opens a dialog that
 * points the user to system settings.
 */
package com.sdk.bugreport

import com.sdk.bugreport.view.NormalTipDialog
import com.tbruyelle.rxpermissions3.Permission
import io.reactivex.rxjava3.functions.Consumer

/**
 * @description 权限结果回调，当用户允许了权限之后，才调用参数[callback]里的函数
 * @param callback () -> Unit - 当用户允许了权限之后，需要做的事情。如保存二维码图片到指定文件夹，将其分享至其他app等
 * @param activity LogQRCodeActivity - 二维码页作为功能的载体，传参此页面，方便后续操作
 */
class PermissionResultConsumer(
        private val callback: () -> Unit,
        private val activity: LogQRCodeActivity
) : Consumer<Permission> {
    override fun accept(permissionRes: Permission) {
        if (permissionRes.granted) {
            callback.invoke()
        } else {
            if (!permissionRes.shouldShowRequestPermissionRationale) {
                val tipDialog = NormalTipDialog(activity)
                tipDialog.setTip("Please open the file read/write access in the system \"Settings\"")
                        .setClickCallback(PermissionTipCallback(activity))
                        .show()
            }
        }

        // Whatever the result, the activity's stored subscription is disposed afterwards if it is
        // still active, which ends that permission request.
        val disposable = activity.disposable
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
