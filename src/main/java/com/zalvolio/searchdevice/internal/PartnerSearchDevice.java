/*
 * Finds devices of type IPC, NVR or DVR on the local network over a UDP multicast protocol, and
 * activates them, changes their IP settings or reads their password strength over multicast or
 * XML-over-HTTP. init() opens the socket. start() launches a receive thread that routes each reply
 * by its command code, plus a timer that hands collected DeviceItems to the find-device observer
 * every 200 ms at first and every 3 s afterwards. startSearch() multicasts a search request every
 * 10 s. Multicast requests are matched to their replies through saved observers, while HTTP
 * operations chain requests inside callbacks and report through responseDeviceActiveResult or the
 * password observer. The receive thread, the timer threads and the HTTP callbacks share the device
 * list, the observer map and the socket, and the device list is touched only inside synchronized
 * methods.
 */
package com.zalvolio.searchdevice.internal;

import android.content.Context;
import android.net.wifi.WifiManager;


import com.sdk.common.datadefine.mediautils.bean.GUID;
import com.sdk.deviceaccess.devapi.result.PredicateAdapter;
import com.zalvolio.searchdevice.DeviceItem;
import com.zalvolio.searchdevice.MulticastDefine;
import com.zalvolio.searchdevice.SearchDeviceInterface;
import com.zalvolio.searchdevice.SearchDeviceManager;
import com.zalvolio.searchdevice.SearchDeviceType;
import com.zalvolio.searchdevice.bean.IpConfigBean;
import com.zalvolio.searchdevice.distribute_wifi.WifiItem;
import com.zalvolio.searchdevice.http.HttpRequest;
import com.zalvolio.searchdevice.http.HttpRequestCallback;
import com.zalvolio.searchdevice.http.RegionUtil;
import com.zalvolio.searchdevice.http.XmlUtils;
import com.zalvolio.searchdevice.observer.OnDeviceActiveObserver;
import com.zalvolio.searchdevice.observer.OnDeviceSetIpObserver;
import com.zalvolio.searchdevice.observer.OnFindDeviceObserver;
import com.zalvolio.searchdevice.observer.OnPasswordSecurityObserver;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import logging2.AppLogger;

import kotlin.Unit;

import netutils.ContextUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.TextUtils2;

/**
 * One instance owns one socket and at most one live receive thread. init() must run before
 * start(), startSearch(), changeIP() or deviceLocalNetActive(), because those use mMulticastSocket
 * and mBroadcastAddr without checking them; their send failures are caught and logged.
 */
public class PartnerSearchDevice implements SearchDeviceInterface {
    /**
     * Activation result codes: 0 success, 1 failure, 2 already activated. The methods below pass
     * the same values as literals.
     */
    private static final int ACTIVE_ACTIVATED = 2;
    private static final int ACTIVE_FAILED = 1;
    private static final int ACTIVE_SUCCESS = 0;
    private static final String BEGIN_PUBLIC_KEY = "-----BEGIN PUBLIC KEY-----";
    /**
     * Reboot flag values, matching the 0/1 reboot argument given to responseDeviceActiveResult.
     */
    private static final int CANNOT_REBOOT = 0;
    private static final int CAN_REBOOT = 1;
    private static final String END_PUBLIC_KEY = "-----END PUBLIC KEY-----";
    /**
     * Error codes handed to OnDeviceActiveObserver next to the reply. ERROR_INVALID is used when
     * no specific cause is known, ERROR_NO_CONNECT when ContextUtils reports no network, and
     * ERROR_NO_SUPPORT_REGION when the device rejects the chosen region.
     */
    private static final int ERROR_INVALID = 0;
    private static final int ERROR_NO_CONNECT = 99006;
    private static final int ERROR_NO_SUPPORT_REGION = 99007;
    // The settings searchdevice.address, searchdevice.address.reply, searchdevice.port and
    // searchdevice.local.port point the search at another group, or at one machine.
    private final String LOCAL_ADDRESS = System.getProperty("searchdevice.address", "234.55.55.55");
    /**
     * Second group joined in init() next to LOCAL_ADDRESS, so replies sent to either group reach
     * the same socket.
     */
    private final String LOCAL_ADDRESS_IPC_RECV = System.getProperty("searchdevice.address.reply", "234.55.55.56");
    /**
     * Destination port of every packet sent. init() also binds to it unless
     * searchdevice.local.port overrides the local side.
     */
    private final int LOCAL_PORT = Integer.getInteger("searchdevice.port", 23456);
    private static final String TAG = "PartnerSearchDevice";
    private Context mContext;
    /**
     * Delivery timer and task, created by start(), slowed down by resetTimer() and cancelled by
     * stop().
     */
    private Timer mDeviceTimer;
    private TimerTask mDeviceTimerTask;
    /**
     * Target of every request, resolved from LOCAL_ADDRESS in init().
     */
    private InetAddress mBroadcastAddr = null;
    /**
     * One receive buffer reused for every packet by the receive thread. A reply longer than 1024
     * bytes is cut to that size.
     */
    private byte[] mBroadcastBuffer = new byte[1024];
    /**
     * Single socket for sending requests and receiving replies; it is null before init() and after
     * quit().
     */
    private MulticastSocket mMulticastSocket;
    private OnFindDeviceObserver mOnFindDeviceObserver;
    /**
     * Search-request timer and task, created by startSearch() and cancelled by stopSearch().
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set by the receive thread when it starts and cleared by stop(). The receive loop checks it
     * before each receive.
     */
    private boolean m_bBroadcastStarted = false;
    private WifiManager.MulticastLock multicastLock;
    private Thread thread;
    /**
     * Id of the receive thread that may keep looping. An older thread that sees a different id
     * leaves its loop.
     */
    private long currentThreadId = 0L;
    /**
     * Runnable handed to every receive thread, bound to this instance.
     */
    private final Runnable doBackgroundThreadProcessing = () -> runBackgroundWrapper(this);
    /**
     * Maps Arrays.toString of a multicast activation request id to the observer waiting for that
     * reply. String keys are used because byte[] keys would compare by identity.
     */
    private ConcurrentHashMap<String, OnDeviceActiveObserver> deviceActiveMap = new ConcurrentHashMap<>();
    /**
     * Only the most recent changeIP observer is kept, and every set-IP reply goes to it.
     */
    private OnDeviceSetIpObserver deviceSetIpObserver = null;
    /**
     * Six bytes taken from a fresh GUID in each startSearch() and sent in every search request of
     * that session.
     */
    private byte[] mSearchUniqueID = new byte[6];
    /**
     * Devices found since the last delivery. It is guarded by this object's monitor through
     * addDeviceItem and sendDeviceItemList.
     */
    private List<DeviceItem> deviceItemList = new ArrayList<>();

    /**
     * True from start() until the first device arrives, so that device is delivered at once
     * instead of at the next timer tick.
     */
    private boolean isFirstSearch = true;
    /**
     * Counts ticks of the 200 ms delivery timer.
     */
    private int searchCount = 0;

    /**
     * Asks the Wi-Fi service for a multicast lock, since Android Wi-Fi may otherwise filter
     * multicast packets. A missing service or any exception leaves the lock unacquired. Each call
     * replaces the field with a new lock object.
     */
    private void acquireMulticastLock() {
        try {
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                multicastLock = wifiManager.createMulticastLock("multicast_lock");
                multicastLock.setReferenceCounted(true);
                multicastLock.acquire();
                AppLogger.logDebug(TAG, "Multicast lock acquired");
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, "Error acquiring multicast lock", e);
        }
    }

    /**
     * Synchronized with sendDeviceItemList because the receive thread adds items while a timer
     * thread delivers and clears them. First drops every entry accepted by the PredicateAdapter
     * built from this item with selector 3, then appends the item at the end. A null item is
     * ignored.
     */
    private synchronized void addDeviceItem(DeviceItem mDeviceItem) {
        if (mDeviceItem == null) return;
        deviceItemList.removeIf(new PredicateAdapter(mDeviceItem, 3));
        deviceItemList.add(mDeviceItem);
    }

    /**
     * Static entry point used by the thread that changeIP() starts.
     */
    public static void bridgeChangeIP(PartnerSearchDevice partnerSearchDevice, OnDeviceSetIpObserver onDeviceSetIpObserver, IpConfigBean ipConfigBean) {
        partnerSearchDevice.doChangeIP(onDeviceSetIpObserver, ipConfigBean);
    }

    /**
     * Handles one packet per call: it blocks in receive(), reads the 12-byte MultiCastHead at the
     * front and routes the buffer by command code. The buffer is zeroed first, so bytes left over
     * from a longer earlier packet cannot leak into the parse of a shorter one. Any exception,
     * including a closed socket or a malformed reply, is logged and the call returns so the loop
     * can try again.
     */
    private void backgroundThreadProcessing() {
        Arrays.fill(mBroadcastBuffer, (byte) 0);
        // The address and port given here matter only for sending; receive() overwrites them with
        // the sender's.
        DatagramPacket datagramPacket = new DatagramPacket(mBroadcastBuffer, mBroadcastBuffer.length, mBroadcastAddr, LOCAL_PORT);
        try {
            // quit() nulls the socket, and returning here avoids a NullPointerException in
            // receive().
            if (mMulticastSocket == null) {
                return;
            }
            mMulticastSocket.receive(datagramPacket);
            byte[] data = datagramPacket.getData();
            if (data.length < 12) return;
            byte[] headBuff = new byte[12];

            System.arraycopy(data, 0, headBuff, 0, 12);

            // The handlers get the whole buffer rather than this head copy, and each deserializes
            // from offset 0 itself.
            MultiCastHead multiCastHead = MultiCastHead.deserialize(headBuff, 0);
            // 2: 搜索应答, 103: 激活应答, 16: 修改IP应答
            if (multiCastHead.getCmd() == 2) {
                onSearchDevice(data);
            } else if (multiCastHead.getCmd() == 103) {
                onActiveDevice(data);
            } else if (multiCastHead.getCmd() == 16) {
                onSetIp(data);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Runs on the receive thread. It sets the flag itself, then keeps calling
     * backgroundThreadProcessing until stop() clears the flag or startReceiveThread has passed the
     * role to a newer thread whose id differs from this one.
     */
    private void backgroundThreadProcessingWrapper() {
        m_bBroadcastStarted = true;
        while (m_bBroadcastStarted && currentThreadId == Thread.currentThread().getId()) {
            backgroundThreadProcessing();
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            AppLogger.logException(e);
            // Restores the interrupt status that catching InterruptedException cleared.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Produces lower-case hex, two digits per byte, and prints negative bytes as their unsigned
     * value; for example {0x0A, (byte) 0xFF} gives "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", Byte.valueOf(b)));
        }
        return sb.toString();
    }

    /**
     * Combines the upper-case MD5 hex of the password with the nonce string through
     * ConcatAndCallUtils.concat. doChangeIP then hashes the result with SHA-1.
     */
    public static String createPassWithNonce(String password, String nonce) {
        return app.util.ConcatAndCallUtils.concat(password, nonce);
    }

    /**
     * Public form of sameMacAddress.
     */
    public static boolean isSameMacAddress(DeviceItem deviceItem, DeviceItem deviceItem2) {
        return sameMacAddress(deviceItem, deviceItem2);
    }

    /**
     * Static entry for a GetLoadInfo query on the given address.
     */
    public static void bridgeQueryIpcPasswordSecurity(PartnerSearchDevice partnerSearchDevice, String ipAddress, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        partnerSearchDevice.doQueryIpcPasswordSecurity(ipAddress, onPasswordSecurityObserver);
    }

    /**
     * Static entry for the queryPasswordSecurity fallback query.
     */
    public static void bridgeQueryOldPasswordSecurity(PartnerSearchDevice partnerSearchDevice, String ipAddress, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        partnerSearchDevice.doQueryOldPasswordSecurity(ipAddress, onPasswordSecurityObserver);
    }

    /**
     * Argument order differs from doQueryNvrPasswordSecurity: the region comes first here and the
     * address last.
     */
    public static void bridgeQueryNvrPasswordSecurity(int regionId, PartnerSearchDevice partnerSearchDevice, OnPasswordSecurityObserver onPasswordSecurityObserver, String ipAddress) {
        partnerSearchDevice.doQueryNvrPasswordSecurity(ipAddress, regionId, onPasswordSecurityObserver);
    }

    /**
     * Encrypts with AES in ECB mode, using the key string's default-charset bytes as the raw key,
     * so the key must be 16, 24 or 32 bytes long. Example: a 5-byte password gets 11 zero bytes to
     * fill one 16-byte block and yields 32 hex characters. A 16-byte password gets a whole second
     * block of zeros and yields 64. Any failure is logged and returns an empty string.
     */
    public static String getAesZeroPadding(String plainText, String key) {
        try {
            byte[] bytes = plainText.getBytes();
            // 零填充到 16 字节的整数倍（已对齐时也补一整块）
            int blockSize = 16 - (bytes.length % 16);
            byte[] padded = new byte[bytes.length + blockSize];
            System.arraycopy(bytes, 0, padded, 0, bytes.length);
            Arrays.fill(padded, bytes.length, padded.length, (byte) 0);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKeySpec);
            return bytesToHex(cipher.doFinal(padded));
        } catch (Exception e) {
            AppLogger.logError(TAG, "getAesZeroPadding(), exception is " + e.getMessage());
            return ("");
        }
    }

    /**
     * Formats the phone's clock, in its default time zone, with the device's own format names for
     * the activateDev request. A timeFormat of "12" selects a 12-hour clock with an English AM/PM
     * marker, and any other value selects 24 hours. "month-day-year" and "day-month-year" pick
     * those orders, and every other date format falls back to year/month/day. Example: at 14:05:09
     * the time part reads "02:05:09 PM" for "12" and "14:05:09" otherwise. A null argument throws.
     */
    final String getCurrentTime(String dateFormat, String timeFormat) {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat;
        if (timeFormat.equals("12")) {
            if (dateFormat.equals("month-day-year")) {
                simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            } else if (dateFormat.equals("day-month-year")) {
                simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
            } else {
                simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a", Locale.ENGLISH);
            }
        } else if (dateFormat.equals("month-day-year")) {
            simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
        } else if (dateFormat.equals("day-month-year")) {
            simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        }
        return simpleDateFormat.format(date);
    }

    /**
     * Returns the lower-case hex MD5 of the string's default-charset bytes, 32 characters long;
     * callers upper-case it where the device expects that. Returns an empty string on failure.
     */
    public static String getMD5(String text) {
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes()));
        } catch (Exception e) {
            AppLogger.logError(TAG, "getMD5(), exception is " + e.getMessage());
            return ("");
        }
    }

    /**
     * Uniform in 0..Integer.MAX_VALUE-1, so it is never negative and has at most ten decimal
     * digits, which keeps getRandomString at a fixed width.
     */
    private int getRandomInt() {
        return randomInstance.nextInt(Integer.MAX_VALUE);
    }

    /**
     * Zero-pads to ten digits; for example 42 becomes "0000000042". A value from getRandomInt
     * never needs more than ten digits.
     */
    private String getRandomString(int value) {
        return String.format("%010d", Integer.valueOf(value));
    }

    /**
     * Returns the raw 20-byte digest of the default-charset bytes. Unlike getMD5, the result is
     * not hex-encoded and the exception propagates to the caller.
     */
    public static byte[] getSHA1(String text) throws NoSuchAlgorithmException {
        MessageDigest instance = MessageDigest.getInstance("SHA-1");
        instance.update(text.getBytes());
        return instance.digest();
    }

    /**
     * Source of the nonce used in NVR/DVR IP changes.
     */
    private final Random randomInstance = new Random();

    /**
     * Static entry behind doBackgroundThreadProcessing, which the receive thread runs.
     */
    public static void runBackgroundWrapper(PartnerSearchDevice partnerSearchDevice) {
        partnerSearchDevice.backgroundThreadProcessingWrapper();
    }

    /**
     * Static entry for the GetLoadInfo_I fallback query.
     */
    public static void bridgeQueryIpcPasswordSecurityI(PartnerSearchDevice partnerSearchDevice, String ipAddress, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        partnerSearchDevice.doQueryIpcPasswordSecurityI(ipAddress, onPasswordSecurityObserver);
    }

    /**
     * First step of IPC activation over HTTP: POSTs the region to GetRegionLinkDefautInfo. A 200
     * reply with status failed and errorCode 499 reports ERROR_NO_SUPPORT_REGION. A 200 reply with
     * a paraInfo node fills frequency, date format, time zone, time format mode and calendar type
     * into deviceActiveInfo, then goes to sendIpcActiveUrl. A non-200 code or a missing paraInfo
     * retries through ipcDeviceHttpActiveInternal. An exception while building or sending reports
     * failure with error code 0.
     */
    private void ipcDeviceHttpActive(final DeviceActiveInfo deviceActiveInfo, final OnDeviceActiveObserver onDeviceActiveObserver) {
        try {
            String url = "http://" + deviceActiveInfo.getIpAddress() + "/GetRegionLinkDefautInfo";
            // %d takes the numeric region id, placed inside CDATA.
            String strFormat = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config version=\"1.0\" xmlns=\"http://www.ipc.com/ver10\"><queryCondition><region type=\"string\"><![CDATA[%d]]></region></queryCondition></config>", Integer.valueOf(deviceActiveInfo.getRegion()));
            HttpRequest.INSTANCE.send(url, strFormat, new HttpRequestCallback() {
                @Override
                public void onResult(int code, String body) {
                    if (code == 200) {
                        String status = XmlUtils.INSTANCE.GetXmlValue(body, "status");
                        String errorCode = XmlUtils.INSTANCE.GetXmlValue(body, "errorCode");
                        if (status.equals("failed") && errorCode.equals("499")) {
                            AppLogger.logWarning(PartnerSearchDevice.TAG, "nvrHttpDeviceActive no support region " + deviceActiveInfo.getRegion());
                            PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, PartnerSearchDevice.ERROR_NO_SUPPORT_REGION);
                            return;
                        }
                        NodeList paraInfoList = XmlUtils.INSTANCE.GetNodeList(body, "paraInfo");
                        if (paraInfoList == null) {
                            AppLogger.logWarning(PartnerSearchDevice.TAG, "ipcDeviceHttpActive paraInfo is null");
                            PartnerSearchDevice.this.ipcDeviceHttpActiveInternal(deviceActiveInfo, onDeviceActiveObserver);
                            return;
                        }
                        // Only the first paraInfo element is read.
                        Node nodeItem = paraInfoList.item(0);
                        if (nodeItem == null) {
                            AppLogger.logWarning(PartnerSearchDevice.TAG, "ipcDeviceHttpActive paraInfoNode is null");
                            PartnerSearchDevice.this.ipcDeviceHttpActiveInternal(deviceActiveInfo, onDeviceActiveObserver);
                            return;
                        }
                        deviceActiveInfo.setFrequency(XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "frequency")));
                        deviceActiveInfo.setDateFormat(XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "dateFormat")));
                        deviceActiveInfo.setTimeZone(XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "timeZone")));
                        deviceActiveInfo.setTimeFormatMode(XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "timeFormatMode")));
                        deviceActiveInfo.setCalendarType(XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "calendarType")));
                        PartnerSearchDevice.this.sendIpcActiveUrl(deviceActiveInfo, onDeviceActiveObserver);
                        return;
                    }
                    // Reached for any non-200 code.
                    PartnerSearchDevice.this.ipcDeviceHttpActiveInternal(deviceActiveInfo, onDeviceActiveObserver);
                }
            });
        } catch (Exception e) {
            AppLogger.logException(e);
            responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, 0);
        }
    }

    /**
     * Second attempt after ipcDeviceHttpActive got no usable reply; it sends the same request to
     * the _I path. Only the 499 region failure stops the chain here. Any other outcome, including
     * a non-200 code or a missing paraInfo, still goes on to sendIpcActiveUrl with whatever fields
     * deviceActiveInfo already holds.
     */
    private void ipcDeviceHttpActiveInternal(final DeviceActiveInfo deviceActiveInfo, final OnDeviceActiveObserver onDeviceActiveObserver) {
        AppLogger.logInfo(TAG, "ipcDeviceHttpActiveInternal ipAddress " + deviceActiveInfo.getIpAddress() + " region " + deviceActiveInfo.getRegion());
        HttpRequest.INSTANCE.send(TextUtils2.concatThreeStrings("http://", deviceActiveInfo.getIpAddress(), "/GetRegionLinkDefautInfo_I"), String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config version=\"1.0\" xmlns=\"http://www.ipc.com/ver10\"><queryCondition><region type=\"string\"><![CDATA[%d]]></region></queryCondition></config>", Integer.valueOf(deviceActiveInfo.getRegion())), new HttpRequestCallback() {
            @Override
            public void onResult(int code, String body) {
                if (code == 200) {
                    String status = XmlUtils.INSTANCE.GetXmlValue(body, "status");
                    String errorCode = XmlUtils.INSTANCE.GetXmlValue(body, "errorCode");
                    if (status.equals("failed") && errorCode.equals("499")) {
                        AppLogger.logWarning(PartnerSearchDevice.TAG, "ipcDeviceHttpActiveInternal no support region " + deviceActiveInfo.getRegion());
                        PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, PartnerSearchDevice.ERROR_NO_SUPPORT_REGION);
                        return;
                    }
                    NodeList paraInfoList = XmlUtils.INSTANCE.GetNodeList(body, "paraInfo");
                    if (paraInfoList != null) {
                        Node nodeItem = paraInfoList.item(0);
                        if (nodeItem != null) {
                            deviceActiveInfo.setFrequency(XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "frequency")));
                            deviceActiveInfo.setDateFormat(XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "dateFormat")));
                            deviceActiveInfo.setTimeZone(XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "timeZone")));
                            deviceActiveInfo.setTimeFormatMode(XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "timeFormatMode")));
                            deviceActiveInfo.setCalendarType(XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "calendarType")));
                        }
                    }
                }
                // Runs for every outcome except the 499 region failure.
                PartnerSearchDevice.this.sendIpcActiveUrl(deviceActiveInfo, onDeviceActiveObserver);
            }
        });
    }

    /**
     * Static entry used by the thread that deviceHttpActive() starts.
     */
    public static void bridgeDeviceHttpActive(PartnerSearchDevice partnerSearchDevice, DeviceActiveInfo deviceActiveInfo, OnDeviceActiveObserver onDeviceActiveObserver) {
        partnerSearchDevice.doDeviceHttpActive(deviceActiveInfo, onDeviceActiveObserver);
    }

    /**
     * Compares MAC strings exactly, so differences in letter case or separators count as different
     * MACs; deviceItem2 must have a non-null MAC.
     */
    private static boolean sameMacAddress(DeviceItem deviceItem, DeviceItem deviceItem2) {
        return deviceItem2.getMacAddress().equals(deviceItem.getMacAddress());
    }

    /**
     * Runs on the thread started by changeIP. Builds a command-3 MulticastSetNetwork addressed by
     * the target's MAC with a random request id, and multicasts it to the search group. The reply
     * arrives later on the receive thread as command 16 and goes to the observer saved here. Any
     * exception, such as an encoded password longer than the packet's password field, is logged,
     * and then nothing is sent or reported.
     */
    private void doChangeIP(OnDeviceSetIpObserver onDeviceSetIpObserver, IpConfigBean ipConfigBean) {
        try {
            // Saved before sending, so even a quick reply finds the observer; it replaces any
            // earlier changeIP observer.
            deviceSetIpObserver = onDeviceSetIpObserver;
            MulticastSetNetwork multicastSetNetwork = new MulticastSetNetwork();
            multicastSetNetwork.setHead(MulticastDefine.FLAG_MULTIHEAD);
            multicastSetNetwork.setCmd(3);
            multicastSetNetwork.setVer(65544);
            multicastSetNetwork.setUcReqId(GUID.Companion.GetRandomGUID().serialize());
            if (ipConfigBean.deviceType == SearchDeviceType.DEVICE_TYPE_NVR.ordinal() || ipConfigBean.deviceType == SearchDeviceType.DEVICE_TYPE_DVR.ordinal()) {
                // NVR and DVR devices get a hash instead of the password: SHA-1 of the upper-case
                // MD5 hex combined with the nonce as ten zero-padded digits. Example: for nonce 42
                // the string "0000000042" is used. The 20 digest bytes fill szPasswd from offset
                // 0, and the nonce's four bytes, after ByteOrderUtil's ntohl and int2bytes, follow
                // at offset 20.
                int randomInt = getRandomInt();
                byte[] sha1 = getSHA1(createPassWithNonce(getMD5(ipConfigBean.password).toUpperCase(), getRandomString(randomInt)));
                System.arraycopy(sha1, 0, multicastSetNetwork.getSzPasswd(), 0, sha1.length);
                ByteOrderUtil myUtil = new ByteOrderUtil();
                byte[] iBytes = myUtil.int2bytes(myUtil.ntohl(randomInt));
                System.arraycopy(iBytes, 0, multicastSetNetwork.getSzPasswd(), sha1.length, iBytes.length);
            } else if (ipConfigBean.deviceType == SearchDeviceType.DEVICE_TYPE_IPC.ordinal()) {
                // IPCs get the password Base64-encoded with Android's DEFAULT flag, which ends the
                // output with a newline that is copied too. For any other device type the password
                // field stays as constructed.
                byte[] bEncode = android.util.Base64.encode(ipConfigBean.password.getBytes(), 0);
                System.arraycopy(bEncode, 0, multicastSetNetwork.getSzPasswd(), 0, bEncode.length);
            }
            multicastSetNetwork.setUcMacAddr(DeviceItem.macStringToBytes(ipConfigBean.macAddress));
            multicastSetNetwork.setUcIPMode(ipConfigBean.ipMode);
            multicastSetNetwork.setDwIPAddr(DeviceItem.ipToInt(ipConfigBean.ipAddress));
            multicastSetNetwork.setDwNetmask(DeviceItem.ipToInt(ipConfigBean.netmask));
            multicastSetNetwork.setDwRoute(DeviceItem.ipToInt(ipConfigBean.route));
            multicastSetNetwork.setDwDNSServer1(DeviceItem.ipToInt(ipConfigBean.dns1Server));
            multicastSetNetwork.setDwDNSServer2(DeviceItem.ipToInt(ipConfigBean.dns2Server));
            // The length comes from getStructSize rather than from the serialized array, so the
            // packet carries exactly that many bytes.
            DatagramPacket datagramPacket = new DatagramPacket(multicastSetNetwork.serialize(), MulticastSetNetwork.getStructSize(), mBroadcastAddr, LOCAL_PORT);
            mMulticastSocket.send(datagramPacket);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Runs on the thread started by deviceHttpActive. IPC goes to the two-step region lookup, NVR
     * and DVR go to the three-request NVR chain, and any other type fails at once with
     * ERROR_INVALID. Exceptions here are only logged, so the observer hears nothing in that case.
     */
    private void doDeviceHttpActive(DeviceActiveInfo deviceActiveInfo, OnDeviceActiveObserver onDeviceActiveObserver) {
        try {
            if (deviceActiveInfo.getDeviceType() == SearchDeviceType.DEVICE_TYPE_IPC.ordinal()) {
                ipcDeviceHttpActive(deviceActiveInfo, onDeviceActiveObserver);
            } else if (deviceActiveInfo.getDeviceType() == SearchDeviceType.DEVICE_TYPE_NVR.ordinal() || deviceActiveInfo.getDeviceType() == SearchDeviceType.DEVICE_TYPE_DVR.ordinal()) {
                nvrHttpDeviceActive(deviceActiveInfo, onDeviceActiveObserver);
            } else {
                responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, ERROR_INVALID);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Continues after SearchDeviceManager.checkIsolated: a TRUE result drops the device, while
     * null or FALSE keeps it. The reply is converted to a DeviceItem and stored, and the list is
     * delivered at once if this is the first device since start(). An UnsupportedEncodingException
     * from the conversion is rethrown unchecked. Returns null as its Unit value.
     */
    private Unit onSearchDeviceResult(MultiCastReplyInfo multiCastReplyInfo, Boolean bool) {
        if (bool != null && bool) {
            return null;
        }
        DeviceItem deviceItemByMultiCastReplyInfo;
        try {
            deviceItemByMultiCastReplyInfo = DeviceItem.getDeviceItemByMultiCastReplyInfo(multiCastReplyInfo);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        if (deviceItemByMultiCastReplyInfo == null) {
            return null;
        }
        addDeviceItem(deviceItemByMultiCastReplyInfo);
        // Cleared after the first delivery, so later devices wait for the delivery timer.
        if (isFirstSearch){
            sendDeviceItemList();
            isFirstSearch = false;
        }
        return null;
    }

    /**
     * Static entry for the lambda in onSearchDevice.
     */
    public static Unit dispatchSearchDeviceResult(PartnerSearchDevice partnerSearchDevice, MultiCastReplyInfo multiCastReplyInfo, Boolean bool) {
        return partnerSearchDevice.onSearchDeviceResult(multiCastReplyInfo, bool);
    }

    /**
     * Asks an IPC for its admin password level via GetLoadInfo. A non-empty
     * customerAdminPasswdLevel is mapped with the NVR table together with the SIRA flag. An empty
     * level or a non-200 code falls back to GetLoadInfo_I on a new thread. SIRA "true" becomes
     * TRUE, any other non-empty value FALSE, and an empty value null.
     */
    private void doQueryIpcPasswordSecurity(String ipAddress, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        try {
            String url = "http://" + ipAddress + "/GetLoadInfo";
            HttpRequest.INSTANCE.send(url, "", new HttpRequestCallback() {
                @Override
                public void onResult(int code, String body) {
                    if (code == 200) {
                        String passwordLevel = XmlUtils.INSTANCE.GetXmlValue(body, "customerAdminPasswdLevel");
                        String sira = XmlUtils.INSTANCE.GetXmlValue(body, "SIRA");
                        Boolean boolValueOf = null;
                        if (!sira.isEmpty()) {
                            boolValueOf = Boolean.valueOf("true".equals(sira));
                        }
                        if (passwordLevel.isEmpty()) {
                            PartnerSearchDevice.this.queryIpcPasswordSecurityI(ipAddress, onPasswordSecurityObserver);
                            return;
                        } else {
                            PartnerSearchDevice.this.sendNvrPasswordObserver(passwordLevel, boolValueOf, onPasswordSecurityObserver);
                            return;
                        }
                    }
                    PartnerSearchDevice.this.queryIpcPasswordSecurityI(ipAddress, onPasswordSecurityObserver);
                }
            });
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Fallback IPC query against GetLoadInfo_I. A 200 reply is mapped with the IPC table; any
     * other code is reported as (code, 8, 16, 4, null) with no further fallback.
     */
    private void doQueryIpcPasswordSecurityI(String ipAddress, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        try {
            String url = "http://" + ipAddress + "/GetLoadInfo_I";
            HttpRequest.INSTANCE.send(url, "", new HttpRequestCallback() {
                @Override
                public void onResult(int code, String body) {
                    if (code == 200) {
                        String passwordLevel = XmlUtils.INSTANCE.GetXmlValue(body, "customerAdminPasswdLevel");
                        PartnerSearchDevice.this.sendIpcPasswordObserver(passwordLevel, onPasswordSecurityObserver);
                    } else {
                        onPasswordSecurityObserver.onPasswordSecurity(code, 8, 16, 4, null);
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * NVR/DVR query: POSTs the region id to queryDefaultInitData and reads pwdSecLevel and SIRA. A
     * non-empty level is mapped with the NVR table. An empty level or a non-200 code falls back on
     * a new thread to queryPasswordSecurity, which reports no SIRA.
     */
    private void doQueryNvrPasswordSecurity(String ipAddress, int regionId, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        try {
            String url = "http://" + ipAddress + "/queryDefaultInitData";
            // Same request body as the init-data step of nvrHttpDeviceActive.
            String strFormat = String.format("<?xml version: \"1.0\" encoding=\"utf-8\" ?><request version=\"1.0\"  systemType=\"NVMS-9000\" clientType=\"WEB\"><token>null</token><condition><regionId>%d</regionId></condition></request>", Integer.valueOf(regionId));
            HttpRequest.INSTANCE.send(url, strFormat, new HttpRequestCallback() {
                @Override
                public void onResult(int code, String body) {
                    if (code == 200) {
                        String passwordLevel = XmlUtils.INSTANCE.GetXmlValue(body, "pwdSecLevel");
                        String sira = XmlUtils.INSTANCE.GetXmlValue(body, "SIRA");
                        Boolean boolValueOf = null;
                        if (!sira.isEmpty()) {
                            boolValueOf = Boolean.valueOf("true".equals(sira));
                        }
                        if (passwordLevel.isEmpty()) {
                            PartnerSearchDevice.this.queryOldPasswordSecurity(ipAddress, onPasswordSecurityObserver);
                        } else {
                            PartnerSearchDevice.this.sendNvrPasswordObserver(passwordLevel, boolValueOf, onPasswordSecurityObserver);
                        }
                    } else {
                        PartnerSearchDevice.this.queryOldPasswordSecurity(ipAddress, onPasswordSecurityObserver);
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Last NVR/DVR fallback, using the region-free queryPasswordSecurity request. A 200 reply is
     * mapped with the NVR table and a null SIRA; any other code is reported as (code, 1, 16, 1,
     * null).
     */
    private void doQueryOldPasswordSecurity(String ipAddress, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        try {
            String url = "http://" + ipAddress + "/queryPasswordSecurity";
            HttpRequest.INSTANCE.send(url, "<?xml version: \"1.0\" encoding=\"utf-8\" ?><request version=\"1.0\"  systemType=\"NVMS-9000\" clientType=\"WEB\"><token>null</token></request>", new HttpRequestCallback() {
                @Override
                public void onResult(int code, String body) {
                    if (code == 200) {
                        String passwordLevel = XmlUtils.INSTANCE.GetXmlValue(body, "pwdSecLevel");
                        PartnerSearchDevice.this.sendNvrPasswordObserver(passwordLevel, null, onPasswordSecurityObserver);
                    } else {
                        onPasswordSecurityObserver.onPasswordSecurity(code, 1, 16, 1, null);
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Activates an NVR or DVR with three HTTP requests, each sent from the previous callback.
     * queryActivationStatus yields the device's RSA public key, queryDefaultInitData yields the
     * region's time and video defaults, and activateDev receives the encrypted password and those
     * defaults. Every failure reports result 1 with reboot 0. A missing key, a missing content
     * node, a failed encryption or a non-200 reply to the first two requests gives ERROR_INVALID.
     * A non-success init-data status gives ERROR_NO_SUPPORT_REGION, and a non-200 activateDev
     * reply gives error 0.
     */
    private void nvrHttpDeviceActive(final DeviceActiveInfo deviceActiveInfo, final OnDeviceActiveObserver onDeviceActiveObserver) {
        String queryUrl = TextUtils2.concatThreeStrings("http://", deviceActiveInfo.getIpAddress(), "/queryActivationStatus");
        HttpRequest.INSTANCE.send(queryUrl, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"WEB\"><token>null</token></request>", new HttpRequestCallback() {
            @Override
            public void onResult(int code, String body) {
                if (code == 200) {
                    // Strips the PEM markers and leaves the Base64 body that rsaEncrypt decodes;
                    // an empty result means the device sent no key.
                    final String publicKey = XmlUtils.INSTANCE.GetXmlValue(body, "key").replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "");
                    if (publicKey.equals("")) {
                        PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, PartnerSearchDevice.ERROR_INVALID);
                        return;
                    }
                    String initDataUrl = TextUtils2.concatThreeStrings("http://", deviceActiveInfo.getIpAddress(), "/queryDefaultInitData");
                    final String strFormat = String.format("<?xml version: \"1.0\" encoding=\"utf-8\" ?><request version=\"1.0\"  systemType=\"NVMS-9000\" clientType=\"WEB\"><token>null</token><condition><regionId>%d</regionId></condition></request>", Integer.valueOf(deviceActiveInfo.getRegion()));
                    HttpRequest.INSTANCE.send(initDataUrl, strFormat, new HttpRequestCallback() {
                        @Override
                        public void onResult(int initCode, String initBody) {
                            if (initCode == 200) {
                                if (!XmlUtils.INSTANCE.GetXmlValue(initBody, "status").equals("success")) {
                                    AppLogger.logWarning(PartnerSearchDevice.TAG, "nvrHttpDeviceActive no support region " + deviceActiveInfo.getRegion());
                                    PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, PartnerSearchDevice.ERROR_NO_SUPPORT_REGION);
                                    return;
                                }
                                NodeList contentList = XmlUtils.INSTANCE.GetNodeList(initBody, "content");
                                if (contentList == null) {
                                    AppLogger.logWarning(PartnerSearchDevice.TAG, "paraInfo is null");
                                    PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, PartnerSearchDevice.ERROR_INVALID);
                                    return;
                                }
                                Node nodeItem = contentList.item(0);
                                if (nodeItem == null) {
                                    AppLogger.logWarning(PartnerSearchDevice.TAG, "paraInfoNode is null");
                                    PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, PartnerSearchDevice.ERROR_INVALID);
                                    return;
                                }
                                String timeZone = XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "timeZone"));
                                String daylightSwitch = XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "daylightSwitch"));
                                // The date format is read from the element named data and the time
                                // format from time. Both feed getCurrentTime and are echoed back
                                // in formatInfo.
                                String dateFormat = XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "data"));
                                String timeFormat = XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "time"));
                                String videoType = XmlUtils.INSTANCE.getNodeContent(XmlUtils.INSTANCE.getFirstNodeByNode(nodeItem, "videoType"));
                                // With SIRA on, the plain password is RSA-encrypted and labelled
                                // plain; otherwise its upper-case MD5 hex is encrypted and
                                // labelled md5. ipcDefaultPwd always carries the plain password,
                                // encrypted.
                                boolean sira = deviceActiveInfo.getSira();
                                String passwordType = sira ? "plain" : "md5";
                                String encryptedPassword = sira ? PartnerSearchDevice.rsaEncrypt(publicKey, deviceActiveInfo.getPassword()) : PartnerSearchDevice.rsaEncrypt(publicKey, PartnerSearchDevice.getMD5(deviceActiveInfo.getPassword()).toUpperCase());
                                String encryptedDefaultPassword = PartnerSearchDevice.rsaEncrypt(publicKey, deviceActiveInfo.getPassword());
                                // rsaEncrypt returns an empty string on any failure, so an empty
                                // value here means encryption failed.
                                if (encryptedPassword.isEmpty() || encryptedDefaultPassword.isEmpty()) {
                                    PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, PartnerSearchDevice.ERROR_INVALID);
                                    return;
                                }
                                String activateUrl = TextUtils2.concatThreeStrings("http://", deviceActiveInfo.getIpAddress(), "/activateDev");
                                String regionById = RegionUtil.getRegionById(deviceActiveInfo.getRegion());
                                String currentTime = PartnerSearchDevice.this.getCurrentTime(dateFormat, timeFormat);
                                StringBuilder sb = TextUtils2.concatFiveStrings("<?xml version: \"1.0\" encoding=\"utf-8\" ?><request version=\"1.0\"   systemType=\"NVMS-9000\" clientType=\"WEB\"><token>null</token><types><passwordType><enum>", passwordType, "</enum></passwordType></types><content><authInfo><password passwordType=\"", passwordType, "\">");
                                sb.append(encryptedPassword);
                                sb.append("</password></authInfo><SIRA>");
                                sb.append(sira);
                                sb.append("</SIRA><timeCfg><timezoneInfo><timeZone>");
                                TextUtils2.appendFourStrings(sb, timeZone, "</timeZone><daylightSwitch>", daylightSwitch, "</daylightSwitch></timezoneInfo><synchronizeInfo><type>manually</type><ntpServer>time.windows.com</ntpServer><currentTime>");
                                TextUtils2.appendFourStrings(sb, currentTime, "</currentTime><gpsBaudRate>115200</gpsBaudRate><ntpInterval>180</ntpInterval></synchronizeInfo><formatInfo><date>", dateFormat, "</date><time>");
                                TextUtils2.appendFourStrings(sb, timeFormat, "</time></formatInfo></timeCfg><basicCfg><videoType>", videoType, "</videoType><localityCode>");
                                // Completes the XML body, which sets time sync to manual with the
                                // phone time computed above.
                                String activateBody = TextUtils2.appendFourStringsToText(sb, regionById, "</localityCode><languageType>0x0409</languageType><ipcDefaultPwd>", encryptedDefaultPassword, "</ipcDefaultPwd><secureEMailCfg><switch>false</switch><email><![CDATA[]]></email></secureEMailCfg><channelIpPlanning>false</channelIpPlanning></basicCfg><questions></questions></content></request>");
                                HttpRequest.INSTANCE.send(activateUrl, activateBody, new HttpRequestCallback() {
                                    @Override
                                    public void onResult(int activateCode, String activateReply) {
                                        int result;
                                        if (activateCode == 200) {
                                            if (!XmlUtils.INSTANCE.GetXmlValue(activateReply, "status").equals("success")) {
                                                result = 1;
                                            } else {
                                                result = 0;
                                            }
                                            // reboot "true" gives 1 and anything else 0. A
                                            // non-success status still reports this flag, with
                                            // result 1 and error 0.
                                            int reboot = !XmlUtils.INSTANCE.GetXmlValue(activateReply, "reboot").equals("true") ? 0 : 1;
                                            PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, result, reboot, 0);
                                            return;
                                        }
                                        PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, 0);
                                    }
                                });
                                return;
                            }
                            PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, PartnerSearchDevice.ERROR_INVALID);
                        }
                    });
                    return;
                }
                PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, PartnerSearchDevice.ERROR_INVALID);
            }
        });
    }

    /**
     * Handles a command-103 reply. Finds the observer that deviceLocalNetActive registered under
     * the same request-id string, reports to it once and removes the entry. A device result of 3
     * is rewritten to 1 and reported with ERROR_NO_SUPPORT_REGION; every other result passes
     * through with error 0. A reply whose id has no entry, such as a repeat of one already
     * handled, is ignored.
     */
    private void onActiveDevice(byte[] bArr) throws IOException {
        MultiActiveDeviceReply multiActiveDeviceReplyDeserialize = MultiActiveDeviceReply.deserialize(bArr, 0);
        String reqId = Arrays.toString(multiActiveDeviceReplyDeserialize.getReqId());
        OnDeviceActiveObserver onDeviceActiveObserver = deviceActiveMap.get(reqId);
        AppLogger.logInfo(TAG, "onActiveDevice usresult " + ((int) multiActiveDeviceReplyDeserialize.getUsResult()) + " reboot " + multiActiveDeviceReplyDeserialize.getDwReboot());
        if (onDeviceActiveObserver != null) {
            if (multiActiveDeviceReplyDeserialize.getUsResult() == 3) {
                multiActiveDeviceReplyDeserialize.setUsResult((short) 1);
                onDeviceActiveObserver.onDeviceActive(multiActiveDeviceReplyDeserialize, ERROR_NO_SUPPORT_REGION);
            } else {
                onDeviceActiveObserver.onDeviceActive(multiActiveDeviceReplyDeserialize, 0);
            }
            deviceActiveMap.remove(reqId);
        }
    }

    /**
     * Handles a command-2 reply, dropping it when its IP address is 0. Otherwise
     * SearchDeviceManager checks the customer id, as a decimal string, for isolation, and the
     * result continues in onSearchDeviceResult.
     */
    private void onSearchDevice(byte[] bArr) {
        final MultiCastReplyInfo multiCastReplyInfoDeserialize = MultiCastReplyInfo.deserialize(bArr, 0);
        if (multiCastReplyInfoDeserialize.getIpaddr() == 0) return;
        SearchDeviceManager.INSTANCE.checkIsolated(TextUtils2.concatIntAndString(multiCastReplyInfoDeserialize.getDwCustomerID(), ""),
                isolated -> PartnerSearchDevice.dispatchSearchDeviceResult(this, multiCastReplyInfoDeserialize, (Boolean) isolated));
    }

    /**
     * Handles a command-16 reply. The field is read into a local once, so a concurrent changeIP
     * cannot swap it between the null check and the call. Replies are not matched by request id;
     * each one goes to the latest observer.
     */
    private void onSetIp(byte[] bArr) throws IOException {
        MultiSetIpReply multiSetIpReplyDeserialize = MultiSetIpReply.deserialize(bArr, 0);
        AppLogger.logInfo(TAG, "onSetIp usresult " + ((int) multiSetIpReplyDeserialize.getUsResult()));
        OnDeviceSetIpObserver onDeviceSetIpObserver = deviceSetIpObserver;
        if (onDeviceSetIpObserver != null) {
            onDeviceSetIpObserver.onDeviceSetIp(multiSetIpReplyDeserialize);
        }
    }

    /**
     * Starts PasswordSecurityRunnable with selector 2 on a new thread, so the caller does not
     * block.
     */
    private void queryIpcPasswordSecurity(String ipAddress, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        Thread thread = new Thread(new PasswordSecurityRunnable(2, this, onPasswordSecurityObserver, ipAddress));
        thread.start();
    }

    /**
     * Starts PasswordSecurityRunnable with selector 1 on a new thread.
     */
    private void queryIpcPasswordSecurityI(String ipAddress, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        Thread thread = new Thread(new PasswordSecurityRunnable(1, this, onPasswordSecurityObserver, ipAddress));
        thread.start();
    }

    /**
     * Runs doQueryNvrPasswordSecurity on a new thread.
     */
    private void queryNvrPasswordSecurity(String ipAddress, int regionId, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        Thread thread = new Thread(() -> bridgeQueryNvrPasswordSecurity(regionId, this, onPasswordSecurityObserver, ipAddress));
        thread.start();
    }

    /**
     * Returns without starting a thread when the observer is null, since the result would have
     * nowhere to go.
     */
    private void queryOldPasswordSecurity(String ipAddress, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        if (onPasswordSecurityObserver == null) {
            return;
        }
        Thread thread = new Thread(new PasswordSecurityRunnable(0, this, onPasswordSecurityObserver, ipAddress));
        thread.start();
    }

    /**
     * Releases only a lock this instance holds. With reference counting on, each acquire needs a
     * matching release.
     */
    private void releaseMulticastLock() {
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
            AppLogger.logDebug(TAG, "Multicast lock released");
        }
    }

    /**
     * Switches delivery from the 200 ms start-up rate to every 3 s by replacing both timer and
     * task, since a TimerTask that was scheduled once cannot be scheduled again. Called on the
     * 15th tick from the timer's own thread, and returns early if stop() has already cleared the
     * timer. Synchronized with stop() so their changes to mDeviceTimer cannot interleave.
     */
    private synchronized void resetTimer() {
        if (mDeviceTimer == null) {
            return;
        }
        mDeviceTimer.cancel();
        mDeviceTimer.purge();
        mDeviceTimer = new Timer();
        mDeviceTimerTask.cancel();
        mDeviceTimerTask = new TimerTask() {
            @Override
            public void run() {
                PartnerSearchDevice.this.sendDeviceItemList();
            }
        };
        // The first delivery runs at once, then every 3000 ms until stop().
        mDeviceTimer.schedule(mDeviceTimerTask, 0L, 3000L);
    }

    /**
     * Builds a bare reply holding only the result and reboot values, and hands it with the error
     * code to the observer; a null observer is skipped. Used for every HTTP activation outcome and
     * for local failures.
     */
    final void responseDeviceActiveResult(OnDeviceActiveObserver onDeviceActiveObserver, int result, int reboot, int errorCode) {
        MultiActiveDeviceReply multiActiveDeviceReply = new MultiActiveDeviceReply();
        if (onDeviceActiveObserver != null) {
            multiActiveDeviceReply.setUsResult((short) result);
            multiActiveDeviceReply.setDwReboot(reboot);
            onDeviceActiveObserver.onDeviceActive(multiActiveDeviceReply, errorCode);
        }
    }

    /**
     * Decodes the Base64 key as an X.509 public key and encrypts the text's default-charset bytes
     * with RSA PKCS#1 v1.5. Returns Base64 with Android's DEFAULT flag, line breaks included. The
     * text must fit in one RSA block, which for a 2048-bit key is at most 245 bytes. Any failure
     * returns an empty string.
     */
    public static String rsaEncrypt(String publicKey, String plainText) {
        try {
            byte[] keyBytes = android.util.Base64.decode(publicKey, 0);
            PublicKey publicKeyGeneratePublic = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(1, publicKeyGeneratePublic);
            return android.util.Base64.encodeToString(cipher.doFinal(plainText.getBytes()), 0);
        } catch (Exception e) {
            AppLogger.logError(TAG, "rsaEncrypt(), exception is " + e.getMessage());
            return ("");
        }
    }

    /**
     * Hands the live list to the observer and then clears it, so the observer must copy what it
     * needs before returning. With no observer set, devices accumulate until one is set.
     */
    private synchronized void sendDeviceItemList() {
        if (mOnFindDeviceObserver != null) {
            mOnFindDeviceObserver.onLocalNetFindDevices(deviceItemList);
            deviceItemList.clear();
        }
    }

    /**
     * Final IPC activation step: POSTs region, frequency, time zone, date format, time format mode
     * and calendar type to ActiveDeviceConfig, with 10 as the extra send argument. The password
     * goes as upper-case MD5 hex and as AES hex under a fixed 16-byte key. Status success gives
     * result 0, any other status gives 1, or 2 when errorDesc is activated, and reboot "true"
     * gives 1. A non-200 code reports failure.
     */
    private void sendIpcActiveUrl(DeviceActiveInfo deviceActiveInfo, final OnDeviceActiveObserver onDeviceActiveObserver) {
        String mD5 = getMD5(deviceActiveInfo.getPassword());
        String strUpperCase = mD5.toUpperCase();
        String aesZeroPadding = getAesZeroPadding(deviceActiveInfo.getPassword(), "admin00000000000");
        String activateUrl = TextUtils2.concatThreeStrings("http://", deviceActiveInfo.getIpAddress(), "/ActiveDeviceConfig");
        String activateBody = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config version=\"1.0\" xmlns=\"http://www.ipc.com/ver10\"><region type=\"string\"><![CDATA[%d]]></region><frequency type=\"frequency\">%s</frequency><timeZone type=\"string\"><![CDATA[%s]]></timeZone><dateFormat type=\"dateFormat\">%s</dateFormat><timeFormatMode type=\"timeFormatModeType\">%s</timeFormatMode><calendarType type=\"SupportCalendarType\">%s</calendarType><userPassword><password type=\"string\" encryptType=\"md5\" maxLen=\"63\"><![CDATA[%s]]></password><onvifPassword type=\"string\" encryptType=\"aes\" maxLen=\"63\"><![CDATA[%s]]></onvifPassword></userPassword><securityQuestion><question type=\"list\" maxCount=\"3\" count=\"3\"><item><id type=\"uint32\">1</id><questionID type=\"questionType\">3</questionID><answer><![CDATA[C4CA4238A0B923820DCC509A6F75849B]]></answer></item><item><id type=\"uint32\">2</id><questionID type=\"questionType\">4</questionID><answer><![CDATA[C4CA4238A0B923820DCC509A6F75849B]]></answer></item><item><id type=\"uint32\">3</id><questionID type=\"questionType\">5</questionID><answer><![CDATA[C4CA4238A0B923820DCC509A6F75849B]]></answer></item></question></securityQuestion></config>", Integer.valueOf(deviceActiveInfo.getRegion()), deviceActiveInfo.getFrequency(), deviceActiveInfo.getTimeZone(), deviceActiveInfo.getDateFormat(), deviceActiveInfo.getTimeFormatMode(), deviceActiveInfo.getCalendarType(), strUpperCase, aesZeroPadding);
        HttpRequest.INSTANCE.send(activateUrl, 10L, activateBody, new HttpRequestCallback() {
            @Override
            public void onResult(int code, String body) {
                int result;
                int reboot;
                if (code == 200) {
                    // Here status, reboot and errorDesc are read as attributes of the config
                    // element through GetXmlAttrValue.
                    String status = XmlUtils.INSTANCE.GetXmlAttrValue(body, "config", "status");
                    String rebootValue = XmlUtils.INSTANCE.GetXmlAttrValue(body, "config", "reboot");
                    String errorDesc = XmlUtils.INSTANCE.GetXmlAttrValue(body, "config", "errorDesc");
                    if (!status.equals("success")) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                    if (result == 1 && errorDesc.equals("activated")) {
                        result = 2;
                    }
                    if (rebootValue.equals("true")) {
                        reboot = 1;
                    } else {
                        reboot = 0;
                    }
                    PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, result, reboot, 0);
                    return;
                }
                PartnerSearchDevice.this.responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, 0);
            }
        });
    }

    /**
     * IPC level table, sending code 200, level, 16 and value with no SIRA. weak gives (1, 1),
     * medium (8, 2) and strong (8, 4); any other string, including an empty one, is treated like
     * strong.
     */
    private void sendIpcPasswordObserver(String passwordLevel, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        int level;
        int value;
        if (passwordLevel.equals("weak")) {
            level = 1;
            value = 1;
        } else if (passwordLevel.equals("medium")) {
            value = 2;
            level = 8;
        } else if (passwordLevel.equals("strong")) {
            value = 4;
            level = 8;
        } else {
            value = 4;
            level = 8;
        }
        onPasswordSecurityObserver.onPasswordSecurity(200, level, 16, value, null);
    }

    /**
     * NVR level table: weak gives (1, 1), medium (8, 2), strong (8, 3) and stronger (9, 4). Any
     * other string is treated like weak, unlike in the IPC table. SIRA passes through unchanged
     * and is null where the source had none.
     */
    private void sendNvrPasswordObserver(String passwordLevel, Boolean sira, OnPasswordSecurityObserver onPasswordSecurityObserver) {
        int level;
        int value;
        if (!passwordLevel.equals("weak")) {
            if (passwordLevel.equals("medium")) {
                value = 2;
                level = 8;
            } else if (!passwordLevel.equals("strong")) {
                if (passwordLevel.equals("stronger")) {
                    value = 4;
                    level = 9;
                } else {
                    level = 1;
                    value = 1;
                }
            } else {
                value = 3;
                level = 8;
            }
        } else {
            level = 1;
            value = 1;
        }
        onPasswordSecurityObserver.onPasswordSecurity(200, level, 16, value, sira);
    }

    /**
     * Starts a receive thread only when none exists; stop() clears the field so the next start()
     * creates a new one. The id is recorded before start(), so the new thread's loop check passes
     * from its first iteration.
     */
    private void startReceiveThread() {
        if (thread == null) {
            thread = new Thread(null, doBackgroundThreadProcessing, "SocketThread");
            currentThreadId = thread.getId();
            thread.start();
        }
    }

    @Override
    public void changeIP(IpConfigBean ipConfigBean, OnDeviceSetIpObserver onDeviceSetIpObserver) {
        AppLogger.logInfo(TAG, "changeIP ipMode:" + ((int) ipConfigBean.ipMode) + " password:***" + " ipAddress:" + ipConfigBean.ipAddress + " netmask:" + ipConfigBean.netmask + " route:" + ipConfigBean.route + " macAddress:" + ipConfigBean.macAddress + " deviceType:" + ipConfigBean.deviceType + " isNewProtocol:" + ipConfigBean.isNewProtocol + " dns1Server:" + ipConfigBean.dns1Server + " dns2Server:" + ipConfigBean.dns2Server);
        new Thread(() -> bridgeChangeIP(this, onDeviceSetIpObserver, ipConfigBean)).start();
    }

    /**
     * This class works only through the multicast socket and HTTP, so the hotspot, Wi-Fi list and
     * distribution calls are no-ops or return fixed values.
     */
    @Override
    public void connectDeviceHotSpot(String ssid, String password) {
    }

    @Override
    public void deviceHttpActive(DeviceActiveInfo deviceActiveInfo, OnDeviceActiveObserver onDeviceActiveObserver) {
        if (!ContextUtils.isNetworkConnected(mContext)) {
            responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, ERROR_NO_CONNECT);
            return;
        }
        AppLogger.logInfo(TAG, "deviceHttpActive ipAddress " + deviceActiveInfo.getIpAddress() + " region " + deviceActiveInfo.getRegion() + " deviceType " + deviceActiveInfo.getDeviceType());
        new Thread(() -> bridgeDeviceHttpActive(this, deviceActiveInfo, onDeviceActiveObserver)).start();
    }

    @Override
    public void deviceLocalNetActive(String macAddress, String password, short regionId, int utcTime, OnDeviceActiveObserver onDeviceActiveObserver) {
        AppLogger.logInfo(TAG, "deviceLocalNetActive mac " + macAddress + " regionId " + ((int) regionId));
        if (!ContextUtils.isNetworkConnected(mContext)) {
            responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, ERROR_NO_CONNECT);
            return;
        }
        new Thread(() -> {
            try {
                MulticastActivateDeviceInfo multicastActivateDeviceInfo = new MulticastActivateDeviceInfo();
                multicastActivateDeviceInfo.setHead(MulticastDefine.FLAG_MULTIHEAD);
                multicastActivateDeviceInfo.setCmd(102);
                multicastActivateDeviceInfo.setVer(65547);
                multicastActivateDeviceInfo.setUcMacAddr(DeviceItem.macStringToBytes(macAddress));
                // Android DEFAULT Base64, trailing newline included. A result longer than the
                // szUserPWD field throws and is reported as a failure.
                byte[] bEncode = android.util.Base64.encode(password.getBytes(), 0);
                System.arraycopy(bEncode, 0, multicastActivateDeviceInfo.getSzUserPWD(), 0, bEncode.length);
                multicastActivateDeviceInfo.setUsRegionID(regionId);
                multicastActivateDeviceInfo.setUcSyncOnvifPWD((byte) 1);
                multicastActivateDeviceInfo.setUcReqID(GUID.Companion.GetRandomGUID().serialize());
                // Registered once the request id is set, under the same string form that
                // onActiveDevice builds from the reply.
                deviceActiveMap.put(Arrays.toString(multicastActivateDeviceInfo.getUcReqID()), onDeviceActiveObserver);
                multicastActivateDeviceInfo.setDwUTCTime(utcTime);
                DatagramPacket datagramPacket = new DatagramPacket(multicastActivateDeviceInfo.serialize(), MulticastActivateDeviceInfo.getStructSize(), mBroadcastAddr, LOCAL_PORT);
                mMulticastSocket.send(datagramPacket);
            } catch (Exception e) {
                AppLogger.logException(e);
                // Removes by value, since the failure may have happened before the key was
                // registered.
                deviceActiveMap.values().remove(onDeviceActiveObserver);
                responseDeviceActiveResult(onDeviceActiveObserver, 1, 0, ERROR_INVALID);
            }
        }).start();
    }

    @Override
    public WifiItem getConnectedWifi() {
        return null;
    }

    @Override
    public void init(Context context) {
        try {
            mContext = context;
            mBroadcastAddr = InetAddress.getByName(LOCAL_ADDRESS);
            mMulticastSocket = new MulticastSocket(Integer.getInteger("searchdevice.local.port", LOCAL_PORT));
            if (mBroadcastAddr.isMulticastAddress()) {
                mMulticastSocket.joinGroup(mBroadcastAddr);
                mMulticastSocket.joinGroup(InetAddress.getByName(LOCAL_ADDRESS_IPC_RECV));
            }
            mMulticastSocket.setTimeToLive(4);
            mMulticastSocket.setBroadcast(true);
        } catch (IOException e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public boolean isWifiEnabled() {
        return true;
    }

    @Override
    public void queryPasswordSecurity(String ipAddress, int region, int deviceType, OnPasswordSecurityObserver observer) {
        // IPC types start with GetLoadInfo; every other type, unknown ones included, takes the NVR
        // path with the region. A null observer returns at once.
        AppLogger.logInfo(TAG, "queryPasswordSecurity ipAddress " + ipAddress + " region " + region + " deviceType " + deviceType);
        if (observer == null) return;
        if (deviceType == SearchDeviceType.DEVICE_TYPE_IPC.ordinal()) {
            queryIpcPasswordSecurity(ipAddress, observer);
        } else {
            queryNvrPasswordSecurity(ipAddress, region, observer);
        }
    }

    @Override
    public void quit() {
        stopSearch();
        if (mMulticastSocket != null) {
            mMulticastSocket.close();
            mMulticastSocket = null;
        }
        mContext = null;
    }

    @Override
    public void registerDistributeStateListener(DistributeStateListener listener) {
    }

    @Override
    public List<WifiItem> scanAllWifiList() {
        return null;
    }

    @Override
    public void sendDeviceActiveInfo(String macAddress, String info) {
    }

    @Override
    public void sendWifiInfo(WifiItem wifiItem) {
    }

    @Override
    public void setOnFindDeviceListener(OnFindDeviceObserver onFindDeviceObserver) {
        mOnFindDeviceObserver = onFindDeviceObserver;
    }

    @Override
    public void start() {
        isFirstSearch = true; // 重置标志
        searchCount = 0;
        acquireMulticastLock();
        startReceiveThread();
        if (mDeviceTimer != null) {
            mDeviceTimer.cancel();
        }
        mDeviceTimer = new Timer("SendDeviceThread");
        mDeviceTimerTask = new TimerTask() {
            @Override
            public void run() {
                sendDeviceItemList();
                // 200ms 间隔执行 15 次后切换为 3s 间隔
                searchCount ++;
                // The first tick fires at once, so the 15th tick comes about 2.8 s after start().
                if (searchCount == 15){
                    resetTimer();
                }
            }
        };
        mDeviceTimer.schedule(mDeviceTimerTask, 0L, 200L);
    }

    @Override
    public void startSearch(int deviceType, List<Integer> customerList) {
        GUID mGUID = GUID.Companion.GetRandomGUID();
        try {
            byte[] serialize = mGUID.serialize();
            // Only the first six GUID bytes are kept; if the copy fails, the previous id stays.
            System.arraycopy(serialize, 0, mSearchUniqueID, 0, mSearchUniqueID.length);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        stopSearch();
        // A new Timer is needed each time, since a cancelled Timer cannot schedule again.
        mTimer = new Timer("SendThread");
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    MultiCastSearchRequestInfo multiCastSearchRequestInfo = new MultiCastSearchRequestInfo();
                    multiCastSearchRequestInfo.setHead(MulticastDefine.FLAG_MULTIHEAD);
                    multiCastSearchRequestInfo.setCmd(1);
                    multiCastSearchRequestInfo.setVer(65547);
                    multiCastSearchRequestInfo.setDwCustomerID(SearchDeviceManager.INSTANCE.getConfigCustomId());
                    multiCastSearchRequestInfo.setBySearchUniqueID(mSearchUniqueID);
                    DatagramPacket datagramPacket = new DatagramPacket(multiCastSearchRequestInfo.serialize(), MultiCastSearchRequestInfo.getStructSize(), mBroadcastAddr, LOCAL_PORT);

                    byte[] headBuff = new byte[12];

                    System.arraycopy(multiCastSearchRequestInfo.serialize(), 0, headBuff, 0, 12);

                    mMulticastSocket.send(datagramPacket);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        };
        mTimer.schedule(mTimerTask, 0L, 10000L);
    }

    @Override
    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
        }
        thread = null;
        m_bBroadcastStarted = false;
        releaseMulticastLock();
        if (mDeviceTimer != null) {
            mDeviceTimer.cancel();
            mDeviceTimer = null;
        }
        if (mDeviceTimerTask != null) {
            mDeviceTimerTask.cancel();
        }
        isFirstSearch = false;
    }

    @Override
    public void stopSearch() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    @Override
    public void unRegisterDistributeStateListener() {
    }
}
