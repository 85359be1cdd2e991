/*
 * Opens LogQRCodeActivity with the given LogInfo as the logInfo extra, so LogInfo must be a type
 * that an Intent extra can carry.
 */
package com.sdk.bugreport

import android.content.Context
import android.content.Intent
import com.sdk.bugreport.db.LogInfo

object LogQRCodeLauncher {
    fun startLogQRCodeActivity(context: Context, logInfo: LogInfo){
        val intent = Intent(context, LogQRCodeActivity::class.java)
        intent.putExtra("logInfo", logInfo)
        context.startActivity(intent)
    }
}
