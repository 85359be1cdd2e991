/*
 * Pulls the device list from the cloud, keeps only entries that pass isSupport, and hands them to
 * the given device managers. The per-manager work runs concurrently inside coroutineScope, so
 * every child finishes before the results are read. Results fold into one code: 200 when any
 * manager reports 200, otherwise 100999 or the cloud error. On success, the full and detail
 * refreshes send intent broadcasts through the optional Context so listeners can reload.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import android.content.Context
import android.content.Intent

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.dao.canRequestDevice
import com.sdk.devicemanager.dao.getAccessControlSupport
import com.sdk.devicemanager.dao.isSupport
import com.sdk.devicemanager.impl.CloudOperater
import com.sdk.devicemanager.impl.devices.ShareDeviceManager
import com.sdk.devicemanager.intf.BaseDeviceManager
import com.sdk.devicemanager.utils.DeviceUtils

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class RefreshDeviceManagerActor {


    /**
     * todo 刷新所有设备列表
     */
    suspend fun  refreshAllDeviceList(context: Context?, subManagers: List<BaseDeviceManager>, needRefreshChannel:Boolean):Int{
        // The first value of the pair is the cloud status code and the second is a nullable device
        // list; a null list is treated as empty.
        val deviceListResult  = CloudOperater().requestDeviceList(); // 刷新设备列表

        //todo 支持的设备类型
        val datas:MutableList<DeviceInfo> = mutableListOf();
        val deviceState:Int = deviceListResult.first;
        val d1 = deviceListResult.second;
        if (d1 != null) {
             datas.addAll(d1.filter { d-> d.isSupport() })
        }
        // Filtering happens before this check, but nothing is saved when the cloud status is not
        // 200, and that status is returned unchanged.
        if(deviceState!=DeviceErrorCode.ERRCODE_SUCCESS_200.code) return deviceState;

        //todo 取deviceList 数据//主并发
        val currentDeviceInfo = coroutineScope {
            val list = subManagers.map { item ->
                async {
                    return@async item.saveDevices(datas, needRefreshChannel)
                }
            }.toMutableList();

            //todo 设备列表状态
            list += async {
                // subManagers must be non-empty, since index 0 is read here; this result joins the
                // save results and is judged the same way.
                subManagers[0].refreshDefenseState();
            }
            list.awaitAll()
        };

        // Stays 100999 unless at least one result is 200; for results [500, 200, 404] it becomes
        // 200.
        var condition = 100999;
        for (element in currentDeviceInfo) {
            if(element==DeviceErrorCode.ERRCODE_SUCCESS_200.code){
                condition =DeviceErrorCode.ERRCODE_SUCCESS_200.code
            }
        }
        if(condition==DeviceErrorCode.ERRCODE_SUCCESS_200.code){
            //todo 分享设备中是否有重复设备
            DeviceUtils.updateDevRepeatStatus();
            val intent =  Intent("android.intent.action.devicemanager_refresh_device_list");
            context?.sendBroadcast(intent)
        }

        // Runs after every refresh that reached the save stage, whether or not any manager
        // succeeded.
        DeviceUtils.registerPush1Devs();// 当前刷新设备结束，重新注册在线推送
        return condition;
    }

    /**
     * 仅仅获取当前点击的设备状态
     */
    suspend fun refreshDeviceDetail(devices: List<BaseDeviceManager>, context: Context?,deviceId: String, onComplete: (Int) -> Unit) {
          // Each manager looks up the device itself; a manager that lacks it, or whose entry fails
          // canRequestDevice, yields 100999.
          val get = coroutineScope {
              val list = devices.map { sub: BaseDeviceManager ->
                  async {
                      var code= 100999
                      val dev = sub.findByDeviceId(deviceId);
                      if (dev == null || !dev.canRequestDevice()) {
                          return@async code
                      }
                      val deviceType= DeviceType.getDeviceTypeWithInt(dev.type)
                      // The code is whatever the callback has set by the time refreshDeviceDetail
                      // returns.
                      sub.refreshDeviceDetail(deviceId, deviceType) { state->
                          code=(state.toInt())
                      }; //todo 请求设备
                      code
                  }
              };
              list.awaitAll();
          }

        // 在各管理器的设备列表中查找当前设备
        val cur:DeviceInfo? =devices.map { item->
            item.getDeviceListWithDefense()
        }.flatten().filter { item->item.deviceId.equals(deviceId) }.firstOrNull()

        if(cur != null){
            // Access-control config is requested from every manager once the device is found in
            // any manager's defense list; these results are discarded and do not affect the final
            // code.
            if(cur.getAccessControlSupport()){
                coroutineScope {
                    devices.map {  sub ->
                        async {
                            var code= 100999
                            sub.requestAccessControlConfig(deviceId){state->
                                code=(state.toInt())
                            };
                            code
                        }
                    }.awaitAll()
                };
            }
        }


        //todo all     操作结束之后广播
          var code:Int=100999
          // Only the detail requests count here: one 200 among them broadcasts the device id under
          // "deviceID" and reports 200, otherwise onComplete gets 100999.
          if( get.any { code->  code==DeviceErrorCode.ERRCODE_SUCCESS_200.code}){
              val intent =  Intent("android.intent.action.devicemanager_refresh_device_detail");
              intent.putExtra("deviceID", deviceId);
              context?.sendBroadcast(intent)
              code=DeviceErrorCode.ERRCODE_SUCCESS_200.code
          };
          onComplete(code);
    }


    /**
     * Refreshes the cloud list into the share-device manager alone, passing false as the
     * refresh-channel flag; a null manager yields 100999 even after a successful cloud request.
     */
    suspend fun refreshSpecTypeDeviceList(shareDeviceManager: ShareDeviceManager?): Int {
        val deviceManager: BaseDeviceManager? = shareDeviceManager
        val isInitDev = false
        val cloudOp = CloudOperater()
        var (resultCode, devices) = cloudOp.requestDeviceList()
        devices = devices ?: emptyList()
        val specDeviceList = devices.filter { it.isSupport() }
        if (resultCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            return resultCode
        }
        resultCode = deviceManager?.saveDevices(specDeviceList, isInitDev) ?: 100999
        return resultCode
    }
}
