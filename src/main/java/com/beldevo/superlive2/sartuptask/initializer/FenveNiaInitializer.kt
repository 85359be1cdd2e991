/*
 * Starts FenveNiaTask and then PurchaseTask, once the log, network protocol, album and device
 * access operator initializers have been created by androidx.startup. The guard is fail-soft, so a
 * failure in either task is logged and startup continues. FenveNiaTask is the result even though
 * PurchaseTask is also started here.
 */
package com.beldevo.superlive2.sartuptask.initializer

import android.content.Context
import androidx.startup.Initializer
import com.sdk.deviceaccessoperator.initializer.DeviceAccessOperatorInitializer
import com.beldevo.albumsdk.initializer.AlbumInitializer
import com.beldevo.superlive2.sartuptask.FenveNiaTask
import com.beldevo.superlive2.sartuptask.PurchaseTask

class FenveNiaInitializer : SafeInitializer<Any>() {

    override val initializerName: String
        get() = "FenveNiaInitializer"

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            LogInitializer::class.java,
            NetClientProtocolInitializer::class.java,
            AlbumInitializer::class.java,
            DeviceAccessOperatorInitializer::class.java
        )
    }

    override fun initialize(context: Context) {
        // PurchaseTask starts only if FenveNiaTask.init returns normally, because an exception
        // ends the guarded block.
        FenveNiaTask.init(context)
        PurchaseTask.init(context)
    }

    override fun result(): Any {
        return FenveNiaTask
    }
}
