/*
 * Reacts to each RxPermissions result, granted or not, by telling the launch activity to finish
 * its permission step, logging any exception instead of rethrowing it.
 */
package com.beldevo.superlive2

import io.reactivex.rxjava3.functions.Consumer
import logging2.AppLogger
import com.tbruyelle.rxpermissions3.Permission

class PermissionResultConsumer(private val activity: LaunchActivity) : Consumer<Permission> {

    override fun accept(permission: Permission) {
        runCatching {
            activity.finishPermission()
        }.onFailure { e ->
            AppLogger.logException(e)
        }
    }
}
