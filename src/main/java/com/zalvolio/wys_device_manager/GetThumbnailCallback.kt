package com.zalvolio.wys_device_manager

import android.os.Handler
import android.os.Looper
import androidx.activity.o_2
import com.sdk.covercacher.data.ThumbnailCacheBean

class GetThumbnailCallback(private val callback: (Result<Any?>) -> Unit) : (Int, ThumbnailCacheBean?) -> Unit {

    /**
     * Posting defers the reply until after this call returns, even on the main thread.
     */
    override fun invoke(errorCode: Int, bean: ThumbnailCacheBean?): Unit {
        // The result is delivered on the main thread.
        Handler(Looper.getMainLooper()).post(o_2(errorCode, bean, callback))
    }
}
