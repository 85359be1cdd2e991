package com.beldevo.superlive2.sartuptask.initializer

import android.content.Context
import androidx.startup.Initializer
import com.beldevo.superlive2.sartuptask.FCMTask

class FCMInitializer : SafeInitializer<Any>() {

    override val initializerName: String
        get() = "FCMInitializer"

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // FenveNiaInitializer already needs Log and NetClientProtocol. Listing them here as well
        // only states that FCM relies on them directly.
        return listOf(
            LogInitializer::class.java,
            NetClientProtocolInitializer::class.java,
            FenveNiaInitializer::class.java
        )
    }

    override fun initialize(context: Context) {
        FCMTask.init(context)
    }

    override fun result(): Any {
        return FCMTask
    }
}
