/*
 * Decides whether the device looks rooted and can show a dialog that ends the app. isDeviceRooted
 * runs four checks in order and stops at the first that is true: known su or root-manager files,
 * starting su, a read-write /system mount, and a uid of 0. The checks that run shell commands give
 * false on any exception. The dialog cannot be cancelled. Its button leads to exitApp, and so does
 * onExitDialogClick.
 */
package com.beldevo.superlive2.utils

import app.util.CommonUtils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import java.io.File
import java.io.InputStreamReader
import kotlin.system.exitProcess

object RootCheckHelper {



        /**
         * 检查关键文件、su命令、系统分区及运行uid，判断设备是否已Root
         */
        fun isDeviceRooted(): Boolean {
            return checkSuBinary() || checkSuCommand() || checkSystemPartitionWritable() || isAppRunningAsRoot()
        }

        private fun checkSuBinary(): Boolean {
            val paths = arrayOf(
                "/system/bin/su",
                "/system/xbin/su",
                "/sbin/su",
                "/system/su",
                "/system/bin/.ext/su",
                "/system/usr/we-need-root/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/app/Superuser.apk",
                "/system/app/MagiskManager.apk"
            )
            return paths.any { File(it).exists() }
        }

        private fun checkSuCommand(): Boolean {
            return try {
                // If no su binary can be started, exec throws and the check gives false.
                val process = Runtime.getRuntime().exec("su")
                val `in` = process.outputStream
                // Sends id to the su shell, whose output holds uid=0 when it runs as root.
                `in`.write("id\n".toByteArray())
                `in`.flush()
                `in`.close()

                val reader = InputStreamReader(process.inputStream)
                val results = reader.readText()
                reader.close()
                process.waitFor()
                // A root id in the output or a zero exit code counts as rooted.
                results.contains("uid=0") || process.exitValue() == 0
            } catch (_: Exception) {
                false
            }
        }

        private fun checkSystemPartitionWritable(): Boolean {
            return try {
                // The pipe needs a shell. The output is the mount line for /system, or empty if
                // there is none.
                val process = Runtime.getRuntime().exec(arrayOf("sh", "-c", "mount | grep ' /system '"))
                val reader = InputStreamReader(process.inputStream)
                val result = reader.readText()
                reader.close()
                // "rw," marks a read-write mount. Empty output gives false.
                result.contains("rw,")
            } catch (_: Exception) {
                false
            }
        }

        private fun isAppRunningAsRoot(): Boolean {
            return android.os.Process.myUid() == 0
        }

        /**
         * 弹出退出应用框
         * @param context
         */
        fun showExitAppDialog(context: Context) {
            AlertDialog.Builder(context)
                    .setTitle(CommonUtils.getLocalizedString("warning_tips"))
                    .setMessage(CommonUtils.getLocalizedString("cannot_run_in_root"))
                    .setPositiveButton(CommonUtils.getLocalizedString("confirm")) { di, _ ->
                        //关闭弹窗并退出程序
                        di.dismiss()
                        exitApp(context)
                    }
                    .setCancelable(false)
                    .show()
        }

        /** The exit dialog's confirm button: closes the dialog and exits the app. */
        @JvmStatic
        fun onExitDialogClick(context: Context, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            exitApp(context)
        }

        /**
         * 退出程序
         * @param context
         */
        private fun exitApp(context: Context) {
            try {
                //先移除Activity
                (context as? Activity)?.finishAffinity()
                exitProcess(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

}
