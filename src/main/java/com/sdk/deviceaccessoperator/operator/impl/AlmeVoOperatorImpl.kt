package com.sdk.deviceaccessoperator.operator.impl

import com.sdk.deviceaccessoperator.deviceData.devPicture.bean.DeviceImageData
import com.sdk.deviceaccessoperator.deviceData.devPicture.db.AlmeVoDatabase
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Runs the device picture tasks of the logged-in user in the background. Logout cancels [scope];
 * the next task, after a new login, opens a new one.
 */
object AlmeVoOperatorImpl {
    var scope: CoroutineScope = newScope()
        private set

    fun getInstance(): AlmeVoOperatorImpl = this

    fun runTask(task: () -> Unit) {
        if (!scope.isActive) {
            scope = newScope()
        }
        scope.launch(block = runAlmeVoTask(task))
    }

    /** The picture saved for these keys whose file is still on disk, or null. */
    fun getCachedImage(devId: String, chlIndex: Int, picId: Int, frameTime: String, picType: Int, eventType: Int): DeviceImageData? =
        AlmeVoDatabase.getInstance().pictureDao.getImage(devId, chlIndex, picId, frameTime, picType, eventType)
            ?.takeIf { image -> image.picData?.let { File(it.picPath).length() > 0 } == true }

    private fun newScope() = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
