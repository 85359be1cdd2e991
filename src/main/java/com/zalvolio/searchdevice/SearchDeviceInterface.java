package com.zalvolio.searchdevice;

import android.content.Context;

import com.zalvolio.searchdevice.bean.IpConfigBean;
import com.zalvolio.searchdevice.distribute_wifi.DistributeStateInfo;
import com.zalvolio.searchdevice.distribute_wifi.WifiItem;
import com.zalvolio.searchdevice.internal.DeviceActiveInfo;
import com.zalvolio.searchdevice.observer.OnDeviceActiveObserver;
import com.zalvolio.searchdevice.observer.OnDeviceSetIpObserver;
import com.zalvolio.searchdevice.observer.OnFindDeviceObserver;
import com.zalvolio.searchdevice.observer.OnPasswordSecurityObserver;

import java.util.List;

/**
 * 设备搜索设备定义容器
 */
public interface SearchDeviceInterface {

    /**
     * 初始化资源
     */
    void init(Context context);

    /**
     * 开始
     */
    void start();

    /**
     * 退出
     */
    void quit();

    /**
     * 暂停
     */
    void stop();

    /**
     * 开始搜索设备
     *
     * @param timeout         搜索过程保持时间
     * @param searchDevlcType 可选取的搜索类型
     */
    void startSearch(int timeout, List<Integer> searchDevlcType);

    /**
     * 停止搜索
     */
    void stopSearch();

    /**
     * 设置搜索监听器
     */
    void setOnFindDeviceListener(OnFindDeviceObserver observer);


    /**
     * 设备激活
     */
    void deviceLocalNetActive(final String ip,
                              final String mac,
                              short mPort,
                              int cmd,
                              OnDeviceActiveObserver deviceLocalNetActive);



    /**
     * 设置网络 网络IP
     */
    void changeIP(IpConfigBean itemIP, OnDeviceSetIpObserver changeIP);

    /**
     * 查询密码安全等级
     */
    void queryPasswordSecurity(String deviceIp, int devicePort, int i, OnPasswordSecurityObserver observer);

    /**
     * 通过http激活设备
     */
    void deviceHttpActive(DeviceActiveInfo deviceaddr, OnDeviceActiveObserver observer);

    //------------------------配网管理----------------------------

    /**
     * 检测WiFi是否已经打开
     * @return true 已经打开， false 没有打开
     */
    boolean isWifiEnabled();

    /**
     * 扫描所有WiFi列表
     */
    List<WifiItem>  scanAllWifiList();

    /**
     * 获取当前连接的WiFi信息
     */
    WifiItem getConnectedWifi();

    /**
     * 连接设备热点
     */
    void connectDeviceHotSpot(String hotSpotName, String  newPass);

    /**
     * 发送激活设备信息
     */
    void sendDeviceActiveInfo(String  deviceSN, String newPassword);

    /**
     * 给设备发送Wifi 信息
     */
    void sendWifiInfo(WifiItem homeWifi);

    /**
     * 注册配网监听
     */
    void registerDistributeStateListener(DistributeStateListener listener);

    /**
     * 解注册配网监听
     */
    void unRegisterDistributeStateListener();

    /**
     * 配网流程状态监听
     */
    interface DistributeStateListener {
        /**
         * 配网状态
         */
        void onDistributeStateChanged(DistributeStateInfo stateInfo);
    }




}
