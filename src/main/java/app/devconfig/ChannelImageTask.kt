/*
 * Writes an image configuration to one channel: createObserver returns an ImageConfigResolver that
 * builds the request from this task, and both transport error codes and codes parsed from replies
 * go to observer.
 */
package app.devconfig

import callbacks.ResultCallback
import com.sdk.deviceaccess.cmd.pridemex.img.bean.ImageConfig
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

/**
 * 图像配置设置任务
 *
 * @param channel  通道号
 * @param imgConfig 图像配置
 * @param observer 接口回调监听 */
class ChannelImageTask(
    val channel: Int, val imgConfig: ImageConfig, val observer: ResultCallback
) : DeviceCommandClient() {

    override fun handleErrorCode(reason: Int) {
        observer(reason)
    }

    override fun handleResponse(payload: String) {
        observer(CommandClient.parseErrorCode(payload))
    }

    override fun createObserver(deviceId: String): CommandMessage = ImageConfigResolver(deviceId, this)
}
