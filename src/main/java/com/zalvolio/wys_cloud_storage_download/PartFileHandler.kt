/*
 * Relays a part-file notification for one resource id to Flutter on the main scope, ignoring the
 * reply.
 */
package com.zalvolio.wys_cloud_storage_download

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class PartFileHandler : (String) -> Unit {
    override fun invoke(resourceId: String) {
        MainScope().launch {
            WysCloudStorageDownloadPlugin.flutterApi?.onDownloadPartFile(
                resourceIdArg = resourceId
            ) {

            }
        }
    }
}
