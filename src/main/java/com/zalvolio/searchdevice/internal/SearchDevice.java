/*
 * Drives Wi-Fi provisioning of a device through the DistributeNetwork singleton and takes its
 * progress back as the network callback. init must run first: it stores the context, resets the
 * shared state object and registers this object as the callback, and start then registers the
 * Wi-Fi receiver. The provisioning steps connectDeviceHotSpot, sendWifiInfo and
 * sendDeviceActiveInfo set state codes 1, 2 and 3 before delegating to the singleton.
 * onNetworkDistributed writes the reported codes into the same state object and passes it to any
 * registered listener. stop and quit undo the registration.
 */
package com.zalvolio.searchdevice.internal;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiSsid;

import com.zalvolio.searchdevice.SearchDeviceInterface;
import com.zalvolio.searchdevice.bean.IpConfigBean;
import com.zalvolio.searchdevice.distribute_wifi.DistributeNetwork;
import com.zalvolio.searchdevice.distribute_wifi.DistributeStateInfo;
import com.zalvolio.searchdevice.distribute_wifi.NetworkUtilsEx;
import com.zalvolio.searchdevice.distribute_wifi.ServerIPCameraHeader;
import com.zalvolio.searchdevice.distribute_wifi.WifiItem;
import com.zalvolio.searchdevice.observer.OnDeviceActiveObserver;
import com.zalvolio.searchdevice.observer.OnDeviceSetIpObserver;
import com.zalvolio.searchdevice.observer.OnFindDeviceObserver;
import com.zalvolio.searchdevice.observer.OnPasswordSecurityObserver;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import logging2.AppLogger;

import unnamed.TextUtils2;

public class SearchDevice implements SearchDeviceInterface,
        DistributeNetwork.DistributeNetworkCallBack {
    private static final String TAG = "SearchDevice";

    private static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Returned by parseCustomerAdministrator when the device supplies no readable name.
     */
    private static final String DEFAULT_USER_NAME = "admin";

    private Context mContext;

    private DistributeStateListener mDistributeStateListener;

    /**
     * A single object for this instance's lifetime, reset by init and stop, updated by each step
     * and callback, and handed by reference to the listener.
     */
    private final DistributeStateInfo distributeStateInfo = new DistributeStateInfo();

    /**
     * Must be called before start, because start returns without action while the context is null.
     */
    @Override
    public void init(Context context) {
        mContext = context;
        distributeStateInfo.reset();
        DistributeNetwork instance = DistributeNetwork.INSTANCE;
        instance.init(mContext);
        // stop removes this callback and start does not register it again, so progress only
        // arrives again after another init.
        instance.setDistributeNetworkCallBack(this);
    }

    @Override
    public void setOnFindDeviceListener(OnFindDeviceObserver observer) {

    }

    @Override
    public void start() {
        // Returns without action before init or after quit, when there is no context to register
        // the receiver with.
        if (mContext == null) {
            return;
        }
        DistributeNetwork instance = DistributeNetwork.INSTANCE;
        instance.initWifiReceiver();
        instance.registerReceiver(mContext);
    }

    @Override
    public void quit() {
        // stop runs before the context is cleared because it needs the context to unregister the
        // receiver.
        stop();
        mContext = null;
    }

    @Override
    public void startSearch(int delay, List<Integer> deviceTypes) {
    }

    @Override
    public void stopSearch() {

    }

    @Override
    public void stop() {
        distributeStateInfo.reset();
        DistributeNetwork instance = DistributeNetwork.INSTANCE;
        // The callback is removed even with no context; only the Wi-Fi teardown and receiver
        // removal depend on the context.
        instance.removeDistributeNetworkCallBack();
        if (mContext == null) {
            return;
        }
        instance.finishDeviceWifi();
        instance.unregisterReceiver(mContext);
    }

    @Override
    public void deviceLocalNetActive(String initPassword,
                                     String adminPassword,
                                     short port,
                                     int delay,
                                     OnDeviceActiveObserver observer) {
    }

    @Override
    public void deviceHttpActive(DeviceActiveInfo deviceActiveInfo, OnDeviceActiveObserver observer) {

    }

    @Override
    public void queryPasswordSecurity(String sn, int type, int vcType, OnPasswordSecurityObserver observer) {
    }


    @Override
    public void changeIP(IpConfigBean ipConfigBean, OnDeviceSetIpObserver observer) {

    }

    @Override
    public boolean isWifiEnabled() {
        return NetworkUtilsEx.isWifiEnabled(mContext);
    }

    @Override
    public List<WifiItem> scanAllWifiList() {
        List<ScanResult> wifiResults = NetworkUtilsEx.scanWifiResults(mContext);
        List<WifiItem> scanResultList = new ArrayList<>();
        for (int i = 0; i < wifiResults.size(); i++) {
            ScanResult scanResult = wifiResults.get(i);
            if (scanResult == null) {
                continue;
            }
            // Results without a BSSID are skipped, as are those whose SSID is missing or whose
            // text contains "none".
            if (scanResult.BSSID == null || scanResult.BSSID.isEmpty()) {
                continue;
            }
            if (scanResult.getWifiSsid() == null
                    || Objects.requireNonNull(scanResult.getWifiSsid()).toString().contains("none")) {
                continue;
            }
            String ssid = scanResult.getWifiSsid().toString();
            // Strips quotes and angle brackets, so an SSID printed as "Cam_01" with its quotes
            // becomes Cam_01.
            ssid = ssid.replace("\"", "");
            ssid = ssid.replace("<", "");
            ssid = ssid.replace(">", "");
            // Scanned entries have an empty password and the connected flag false.
            scanResultList.add(new WifiItem(ssid, "", false));
        }
        distributeStateInfo.setStateCode(0);
        return scanResultList;
    }

    @Override
    public WifiItem getConnectedWifi() {
        WifiInfo wifiInfo = NetworkUtilsEx.getConnectedWifi(mContext);
        if (wifiInfo == null
                || wifiInfo.getBSSID() == null
                || wifiInfo.getBSSID().isEmpty()
                || wifiInfo.getBSSID().contains("none")) {
            return null;
        }
        if ("<unknown ssid>".equals(wifiInfo.getSSID())) {
            return new WifiItem("", "", true);
        }
        distributeStateInfo.setStateCode(0);
        String ssid = wifiInfo.getSSID();
        ssid = ssid.replace("\"", "");
        ssid = ssid.replace("<", "");
        ssid = ssid.replace(">", "");
        return new WifiItem(ssid, "", true);
    }

    @Override
    public void connectDeviceHotSpot(String ssid, String pwd) {
        WifiItem connectedWifi = getConnectedWifi();
        // The state is set before start so that callbacks triggered by the connection see state 1.
        distributeStateInfo.setStateCode(1);
        start();
        // When already on the requested SSID it skips reconnecting and signals the connection
        // directly; an empty-named or null current network always reconnects.
        if (connectedWifi == null || !connectedWifi.getSsid().equals(ssid)) {
            DistributeNetwork.INSTANCE.connectWifi(new WifiItem(ssid, pwd, true));
        } else {
            DistributeNetwork.INSTANCE.onWifiConnected();
        }
    }

    @Override
    public void sendWifiInfo(WifiItem wifiItem) {
        distributeStateInfo.setStateCode(2);
        DistributeNetwork instance = DistributeNetwork.INSTANCE;
        instance.setWifiName(wifiItem.getSsid());
        instance.setWifiPwd(wifiItem.getPassword());
        instance.sendWifiInfo();
    }

    @Override
    public void sendDeviceActiveInfo(String user, String passwd) {
        distributeStateInfo.setStateCode(3);
        DistributeNetwork instance = DistributeNetwork.INSTANCE;
        // Sends the password and its length; a null passwd throws a NullPointerException here.
        instance.sendActiveDeviceCmd(passwd, passwd.length());
    }

    @Override
    public void onNetworkDistributed(int srcStateCode, int dstStateCode, Object extra) {
        String logInfo = TextUtils2.formatIntsAndStrings(srcStateCode,
                dstStateCode,
                "curStateCode = ",
                ", errCode ");
        AppLogger.logInfo("", logInfo);
        // The raw codes are stored first. The switch then maps -1, 1006 and 1007 to -1 and 0, 31,
        // 1002 and 1008 to 0, while any other code stays raw and is logged. For example, 1007 is
        // stored as -1, and 55 stays 55.
        distributeStateInfo.setStateCode(srcStateCode);
        distributeStateInfo.setErrorCode(dstStateCode);
        switch (dstStateCode){
            case -1:
                distributeStateInfo.setErrorCode(-1);
                break;
            case 0:
            case 31:
            case 1002:
                distributeStateInfo.setErrorCode(0);
                break;
            case 1006:
            case 1007:
                distributeStateInfo.setErrorCode(-1);
                break;
            case 1008:
                distributeStateInfo.setErrorCode(0);
                break;
            default:
                AppLogger.logInfo(TAG, TextUtils2.concatIntAndString(dstStateCode,
                        "onNetworkDistributed, error code = "));
                break;
        }
        // In state 3 the extra object can carry the device's customer information.
        if (srcStateCode == 3) {
            if (extra instanceof ServerIPCameraHeader.CustomerInfo) {
                ServerIPCameraHeader.CustomerInfo ip = (ServerIPCameraHeader.CustomerInfo) extra;
                String userName = parseCustomerAdministrator(ip.getCustomerAdministrator());
                distributeStateInfo.setUserName(userName);
                // A zero or negative level leaves the previously stored strength in place.
                if (ip.getPwdLevel() > 0) {
                    distributeStateInfo.setPasswordStrength(ip.getPwdLevel());
                }
            }
            // 1008 marks the device as needing activation; this method never sets the flag back to
            // false.
            if (dstStateCode == 1008) {
                distributeStateInfo.setNeedActiveDevice(true);
            }
        }

        // The listener gets the same mutable state object on every call, so it sees later changes
        // unless it copies the values.
        if (mDistributeStateListener != null) {
            mDistributeStateListener.onDistributeStateChanged(distributeStateInfo);
        }
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void registerDistributeStateListener(DistributeStateListener listener) {
        mDistributeStateListener = listener;
    }

    @Override
    public void unRegisterDistributeStateListener() {
        mDistributeStateListener = null;
    }

    /**
     * Decodes the bytes before the first zero byte as UTF-8 and trims them. For example,
     * r,o,o,t,0,0 gives "root", while a leading zero byte or only whitespace gives the default
     * name.
     */
    private static String parseCustomerAdministrator(byte[] customerAdministrator) {
        String userName = DEFAULT_USER_NAME;
        if (customerAdministrator == null || customerAdministrator.length == 0) {
            return userName;
        }
        int endIndex = 0;
        // With no zero byte, the whole array is decoded.
        while (endIndex < customerAdministrator.length) {
            if (customerAdministrator[endIndex] == 0) {
                break;
            }
            endIndex++;
        }
        try {
            String name = new String(customerAdministrator, 0, endIndex, CHARSET_UTF8).trim();
            if (name.isEmpty()) {
                return userName;
            }
            return name;
        } catch (UnsupportedEncodingException e) {
            AppLogger.logError(TAG, "parseCustomerAdministrator(), change user name format error");
        }
        return DEFAULT_USER_NAME;
    }
}
