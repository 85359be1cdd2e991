/*
 * Turns a FenveNia file callback into a result map for a ResultCallback. On success with data, the
 * bytes are Base64-encoded without line wraps and {errorCode: 0, data} goes through
 * StartupUtils.resumeWithMap. A null payload or a failure sends only {errorCode}, wrapped in a
 * successful Result.
 */
package app.fenvenia

import android.util.Base64
import callbacks.ResultCallback
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.sartuptask.StartupUtils

class CloudFileCallback(val callback: ResultCallback) : FenveNiaSDK.FenveNiaFileCallBack {
    override fun onSuccess(data: ByteArray?, extra: String?, errorCode: Int) {
        if (data != null) {
            val encode = Base64.encodeToString(data, Base64.NO_WRAP)
            val map: MutableMap<String, Any> = HashMap()
            // Whenever data is present, 0 is reported, whatever errorCode was passed in.
            map["errorCode"] = 0
            map["data"] = encode
            StartupUtils.resumeWithMap(map, callback)
        } else {
            val map: MutableMap<String, Any> = HashMap()
            map["errorCode"] = errorCode
            callback?.run { invoke(kotlin.Result.success(map)) }
        }
    }

    override fun onFailed(errorCode: Int, message: String?) {
        val map: MutableMap<String, Any> = HashMap()
        map["errorCode"] = errorCode
        // The failure message is dropped; callers see only the code.
        callback?.run { invoke(kotlin.Result.success(map)) }
    }
}
