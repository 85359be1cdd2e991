/*
 * Java side of a JNI bridge to the native netclientprotocol library. Public wrappers forward
 * device connection, streaming, search, PTZ and account requests to private native methods, and
 * store the caller's observer in one of three concurrent maps under the connection or task id that
 * the native call returns. Native code later calls the private On... methods, which look up the
 * observer by that id and pass the event on. Stream tasks stay registered until their Close method
 * or RemoveTask runs, while one-shot tasks are dropped after their first data or error callback.
 * GlobalInit hands both NAT configurations to native Init as JSON and stores the single NAT server
 * observer.
 */
package com.beldevo.netclientprotocol;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sdk.common.utils.GsonUtils;
import com.beldevo.netclientprotocol.bean.ObserverBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import logging2.AppLogger;

import org.json.JSONException;

/**
 * Lazily created singleton; the private constructor leaves getInstance as the only way to obtain
 * an instance, so every caller shares the same observer maps.
 */
public class NetClientProtocol {
    private static final String TAG = "NetClientProtocol";
    private static NetClientProtocol mSingleInstance = null;

    static {
        // Runs once when the class is initialized, so the shared library is loaded before any
        // native method below can be reached; if the library cannot be found, class initialization
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("netclientprotocol");
    }

    /**
     * Movement codes 1 to 14 lie strictly between the BEGIN marker 0 and the END marker 98, so a
     * range check against these two bounds accepts all of them.
     */
    public static final int NET_PROTOCOL_PTZ_MOVE_BEGIN					    = 0;		// PTZ控制动作
    public static final int NET_PROTOCOL_PTZ_MOVE_TOP					    = 1;
    public static final int NET_PROTOCOL_PTZ_MOVE_BOTTOM				    = 2;
    public static final int NET_PROTOCOL_PTZ_MOVE_LEFT					    = 3;
    public static final int NET_PROTOCOL_PTZ_MOVE_RIGHT				        = 4;
    public static final int NET_PROTOCOL_PTZ_MOVE_LEFT_TOP				    = 5;
    public static final int NET_PROTOCOL_PTZ_MOVE_LEFT_BOTTOM				= 6;
    public static final int NET_PROTOCOL_PTZ_MOVE_RIGHT_TOP				= 7;
    public static final int NET_PROTOCOL_PTZ_MOVE_RIGHT_BOTTOM		        = 8;
    public static final int NET_PROTOCOL_PTZ_MOVE_FOCUSNEAR				= 9;
    public static final int NET_PROTOCOL_PTZ_MOVE_FOCUSFAR					= 10;
    public static final int NET_PROTOCOL_PTZ_MOVE_ZOOMIN					= 11;
    public static final int NET_PROTOCOL_PTZ_MOVE_ZOOMOUT					= 12;
    public static final int NET_PROTOCOL_PTZ_MOVE_IRISOPEN				    = 13;
    public static final int NET_PROTOCOL_PTZ_MOVE_IRISCLOSE				= 14;
    public static final int NET_PROTOCOL_PTZ_MOVE_END						= 98;

    /** 云台控制开始和结束 */
    public static final int NET_PROTOCOL_PTZ_CONTROL_BEGIN			        = 99;
    /**
     * The control range runs from 99 to 199.
     */
    public static final int NET_PROTOCOL_PTZ_CONTROL_END					= 199;
    /**
     * Derived from the control range start: 99 + 1 = 100.
     */
    public static final int NET_PROTOCOL_PTZ_CONTROL_STOP					= (NET_PROTOCOL_PTZ_CONTROL_BEGIN + 1);     //pan tilt stop

    /** 参数设置类协议指令 */
    public static final int NET_PROTOCOL_PTZ_CONFIG_ITEM_BEGIN				= 4096;
    /**
     * The config item range spans 4096 to 4096 + 4095 = 8191.
     */
    public static final int NET_PROTOCOL_PTZ_CONFIG_ITEM_END				= (NET_PROTOCOL_PTZ_CONFIG_ITEM_BEGIN + 4095);

    /**
     * Preset, cruise start and cruise stop are offsets 4, 5 and 6 into the config range, giving
     * 4100, 4101 and 4102.
     */
    public static final int NET_PROTOCOL_PTZ_GOTO_PRESET					= (NET_PROTOCOL_PTZ_CONFIG_ITEM_BEGIN + 4);    // goto to preset point
    public static final int NET_PROTOCOL_PTZ_RUN_CRUISE					    = (NET_PROTOCOL_PTZ_CONFIG_ITEM_BEGIN + 5);    // run cruise route
    public static final int NET_PROTOCOL_PTZ_STOP_CRUISE					= (NET_PROTOCOL_PTZ_CONFIG_ITEM_BEGIN + 6);    // stop cruise route

    /** 连接建立方式 */
    public static final int NAT_CONN_TYPE_P2P = 0x00000001;
    /**
     * Together with P2P above, each connection type takes its own bit (1, 2, 4, 8), so the values
     * can be combined with OR and tested with AND without colliding.
     */
    public static final int NAT_CONN_TYPE_LAN = 0x00000002;
    public static final int NAT_CONN_TYPE_UPNP = 0x00000004;
    public static final int NAT_CONN_TYPE_RELAY = 0x00000008;

    /**
     * Connection observers keyed by connection id. Only the Connect wrappers fill it, and only
     * when the id is positive. DisconnectEx empties it, and every connection-state callback reads
     * it using its userParam argument as the key.
     */
    private Map<Integer, CNetClientConnectStateObserver> mConnectStateMap = new ConcurrentHashMap<Integer, CNetClientConnectStateObserver>();
    /**
     * Task observers with the caller's data, keyed by the id a request wrapper returns. Being a
     * ConcurrentHashMap, it needs no outside locking when wrappers insert entries while callbacks
     * read or remove them.
     */
    private Map<Integer, ObserverBean> mClientTaskResulDataMap = new ConcurrentHashMap<Integer, ObserverBean>();
    /**
     * Notification observers keyed by connection id, kept apart from task observers.
     * RegisterClientNotifyObserver fills it and OnNetClientNotifyData reads it.
     */
    private Map<Integer, CNetClientTaskResultObserver> mClientNotifyDataMap = new ConcurrentHashMap<Integer, CNetClientTaskResultObserver>();
    private AtomicLong mAtomicLongUserParam = new AtomicLong(0);
    /**
     * The single NAT server observer. Each GlobalInit call replaces it, and the NAT callbacks do
     * nothing while it is null.
     */
    private CNetClientNatServerObserver mNetClientNatServerObserver = null;

    /**
     * Synchronized on the class, so concurrent first calls cannot build two instances; later calls
     * return the cached one.
     */
    public static synchronized NetClientProtocol getInstance() {
        if(mSingleInstance == null) {
            mSingleInstance = new NetClientProtocol();
        }
        return mSingleInstance;
    }

    /**
     * Receives the two NAT configurations as JSON text built by GlobalInit.
     */
    private native boolean Init(String cfgNat1, String cfgNat2);
    private native int ConnectDevByIpDomain(String server, int port, String daName, String daPassword, int nSync);
    private native int ConnectDevBySN(boolean isBackup, String serialNo, String daName, String daPassword, int nSync);
    private native int ConnectDevByToken(String daToken, String apiPrefix, long param, int nSync);
    private native int RenewDaToken(int connId, String daToken, long param);

    /**
     * The private native request methods take a long user parameter. The public wrappers always
     * pass 0L and keep the caller's Object in an ObserverBean instead.
     */
    private native int RequestPlaybackStream(int connId, int channelNo, int nStreamChl, long llUTC, int nStreamType, int nIOType, short index, long userParam);
    public native boolean SendPlaybackIndex(int connId, int nEnablePlaybackIndex);
    private native boolean JniClosePlayback(int connTaskId);
    public native boolean OpenPlaybackAudio(int connTaskId);
    public native boolean ClosePlaybackAudio(int connTaskId);

    private native int PlaybackSearchRecDate(int connId, long time, short nYear, short nMon, int[] date, long userParam);
    private native int PlaybackSearchRecChannel(int ConnId, long time, int startUTC, int endUTC, short nLinkType, long userParam);
    private native int PlaybackSearchLogRec(int ConnId, int startUTC, int endUTC, long time, short nMaxLogNum, short nType, long userParam);

    private native int SearchKeyFrameByTimeTask(int connId, int channelNo, int nStreamChl, int nDataSrcType, int utc, int nOperate, short nType, long userParam);
    private native int RequestLiveStreamTask(int connId, int channelNo, int nStreamChl, int nDataType, long userParam);
    public native int SendPTZCtlCmd(int connId, int nChl, int nCmd, int nFlag, int nSpeed);
    private native boolean JniCloseLiveStream(int connTaskId);

    private native int RequestBackupStream(int connId, int channelNo, int nStreamChl, long llBeginUTC, int nBeginSeq, int nStreamType, short nRenvId, long userParam);
    public native boolean SendBackupIndex(int connId, int nEnablePlaybackIndex);
    private native boolean JniCloseBackup(int connTaskId);

    private native int RequestLiveTalkBack(int connId, int channelNo, int nStreamChl, int nEncType, boolean bIsEncrypt, long userParam);
    public native boolean SendLiveTalkBackData(int connId, byte[] data, int dataSize, String format);
    private native boolean JniCloseLiveTalkBack(int connTaskId);

    public native boolean IsConnected(int id);

    /**
     * Both take the connection id as pUserParam, the same key used for mClientNotifyDataMap.
     */
    private native boolean UnRegisterNotifyObserver(int pUserParam);
    private native boolean RegisterNotifyObserver(int pUserParam);
    private native void Disconnect(int id);

    public native boolean SetDisableConnFlag(int id);
    public native boolean CheckDeviceConnect(String IpDomain, int nPort);

    public native boolean Start();
    public native void Stop();
    public native void Quit();
    public native void setLogDebug(boolean isUseFile);
    public native boolean setLanIps(String Ips);
    private native int SetSuperUserPassword(int ConnId, long UserLevel, String szSuperPassword, String szUserPassword, long param);

    private native int ModifyCloudStorageEncryptByPwd(int ConnId, String szCurrentPassword, String szNewPassword, long param);
    private native int ModifyCloudStorageEncryptByAccount(int ConnId, long UserLevel, String szUserPassword, String szCurrentPassword, long param);

    private native int FindCloudStorageEncryptPwd(int ConnId, long UserLevel, String szUserPassword, long param);

    public native int GetPTZInfo(int ConnId, int nChl, int nCookie, long param);
    private native int QueryCloudStorageEncryptStatus(int ConnId, long param);

    public native int GetAuthorizationCode(int ConnId, int nChl, long param);

    private native int RequestApiTransport(int ConnId, byte[] pInput, int nInputLen, long param);
    public native byte[] GetTransportEncryptKey(int ConnId);

    public native boolean ConnectNatServer(String ServerIpDomain);
    public native void DisConnectNatServer();

    public native boolean ChangeToKeyFramePlay(int connTaskId, long utc, int nChl, boolean bIsByFrameRate);
    public native boolean ChangeToKeyFramePlayRewind(int connTaskId, long utc, int nChl, boolean bIsByFrameRate);

    public native boolean RequestPTZ3DControl(int connId, int type, int x, int y, int z);

    public native String GetEncryptPassword(int ConnId);

    public native boolean   ChangeLiveStream(int connTaskId, int nChl, int nStreamChl, String user, String pwd, int nStreamType, int nTransFor, int nReserve1, int nReserve2);
    public native String    GetReqLiveStatInfo(int connTaskId);

    public native boolean  CloseLiveAudio(int connTaskId);
    public native boolean  OpenLiveAudio(int connTaskId);

    /**
     * Has no Java caller, so it is reached from native code to pass on log lines. Null or empty
     * text is dropped; everything else is written through AppLogger at error level.
     */
    private static void LogPrintCallback(String text) {
        if(!TextUtils.isEmpty(text)) {
            AppLogger.logError(TAG, text);
        }
    }

    /**
     * Per-task callbacks. Data and errors are dispatched through mClientTaskResulDataMap and
     * notify data through mClientNotifyDataMap. The Object param is the userParam given to the
     * request wrapper.
     */
    public interface CNetClientTaskResultObserver {
        void OnNetClientTaskData(int errorCode, byte[] data, int size, Object param) throws JSONException;
        void OnNetClientTaskErr(int errorCode, int id, Object param);
        void OnNetClientNotifyData(byte[] data, int size);
    }

    /**
     * Connection-level callbacks, dispatched by the connection id stored when a Connect wrapper
     * got a positive id.
     */
    public interface CNetClientConnectStateObserver {
        void OnNetClientConnect(int id, int connType, int result);
        void OnNetClientDisconnect();
        void OnNetClientSubscribeData(int errorCode, int id, int gateId, byte[] data, int size);
        void OnRenewDaToken();
        void OnSwitchConnect(int id);
    }

    /**
     * NAT server callbacks, delivered to the observer passed to GlobalInit.
     */
    public interface CNetClientNatServerObserver {
        void OnConnectNatServer(boolean result);
        void OnDisConnectNatServer();
        void OnRecvNatServerTransData(byte[] data, int nSize);
    }

    /**
     * Checks run before the native call, in order: a null or empty token returns 1, then a param
     * of zero or less returns 2. An empty token with param 0 therefore yields 1. Otherwise the
     * native result is returned unchanged.
     */
    public int renewDaToken(int connId, String daToken, long param) {
        if(TextUtils.isEmpty(daToken)) {
            return 1;
        } else if(param <= 0) {
            return 2;
        }
        return RenewDaToken(connId, daToken, param);
    }

    /**
     * Stream task: the bean is created with autoDestroy false, so it survives every data callback
     * until ClosePlayback or RemoveTask removes it. The observer is stored under whatever id the
     * native call returns.
     */
    public int RequestPlaybackStream(int connId, int channelNo, int nStreamChl, long llUTC, int nStreamType, int nIOType, short index, CNetClientTaskResultObserver observer, Object userParam) {
        int connTaskId = RequestPlaybackStream(connId, channelNo, nStreamChl, llUTC, nStreamType, nIOType, index, 0L);
        mClientTaskResulDataMap.put(connTaskId, new ObserverBean(observer, userParam, false));
        return connTaskId;
    }

    /**
     * Removes the observer before the native close, so data arriving during or after the close
     * finds no bean and is dropped.
     */
    public boolean ClosePlayback(int id) {
        mClientTaskResulDataMap.remove(id);
        return JniClosePlayback(id);
    }

    /**
     * One-shot search: with autoDestroy true, the entry is removed after the first data or error
     * callback for this id. activedDate goes straight to native code.
     */
    public int PlaybackSearchRecDate(int connId, long time, short nYear, short nMon, int[] activedDate, Object userParam, CNetClientTaskResultObserver observer) {
        int taskId = PlaybackSearchRecDate(connId, time, nYear, nMon, activedDate, 0L);
        mClientTaskResulDataMap.put(taskId, new ObserverBean(observer, userParam, true));
        return taskId;
    }

    public int PlaybackSearchRecChannel(int connId, long time, int startUTC, int endUTC, short linkType, Object userParam, CNetClientTaskResultObserver observer) {
        int taskId = PlaybackSearchRecChannel(connId, time, startUTC, endUTC, linkType, 0L);
        mClientTaskResulDataMap.put(taskId, new ObserverBean(observer, userParam, true));
        return taskId;
    }

    public int PlaybackSearchLogRec(int ConnId, int startUTC, int endUTC, long time, short maxLogNum, short linkType, CNetClientTaskResultObserver observer, Object userParam) {
        int taskId = PlaybackSearchLogRec(ConnId, startUTC, endUTC, time, maxLogNum, linkType, 0L);
        mClientTaskResulDataMap.put(taskId, new ObserverBean(observer, userParam, true));
        return taskId;
    }

    public int SearchKeyFrameByTimeTask(int connId, int channelNo, int nStreamChl, int nDataSrcType, int utc, int nOperate, short nType, CNetClientTaskResultObserver observer, Object userParam) {
        int taskId = SearchKeyFrameByTimeTask(connId, channelNo, nStreamChl, nDataSrcType, utc, nOperate, nType, 0L);
        mClientTaskResulDataMap.put(taskId, new ObserverBean(observer, userParam, true));
        return taskId;
    }

    /**
     * Live stream task, kept like playback until CloseLiveStream or RemoveTask.
     */
    public int RequestLiveStreamTask(int connId, int channelNo, int nStreamChl, int nDataType, CNetClientTaskResultObserver observer, Object userParam) {
        int connTaskId = RequestLiveStreamTask(connId, channelNo, nStreamChl, nDataType, 0L);
        mClientTaskResulDataMap.put(connTaskId, new ObserverBean(observer, userParam, false));
        return connTaskId;
    }

    /**
     * Calls the public native SendPTZCtlCmd, whose return value becomes the task key; the observer
     * is then one-shot.
     */
    public int SendPTZCtlCmd(int connId, int nChl, int nCmd, int nFlag, int nSpeed, Object userParam, CNetClientTaskResultObserver observer) {
        int id = SendPTZCtlCmd(connId, nChl, nCmd, nFlag, nSpeed);
        mClientTaskResulDataMap.put(id, new ObserverBean(observer, userParam, true));
        return id;
    }

    public boolean CloseLiveStream(int id) {
        mClientTaskResulDataMap.remove(id);
        return JniCloseLiveStream(id);
    }

    /**
     * Backup stream task, kept until CloseBackup or RemoveTask.
     */
    public int RequestBackupStream(int connId, int channelNo, int nStreamChl, long llBeginUTC, int nBeginSeq, int nStreamType, short nRenvId, CNetClientTaskResultObserver observer, Object userParam) {
        int connTaskId = RequestBackupStream(connId, channelNo, nStreamChl, llBeginUTC, nBeginSeq, nStreamType, nRenvId, 0L);
        mClientTaskResulDataMap.put(connTaskId, new ObserverBean(observer, userParam, false));
        return connTaskId;
    }

    public boolean CloseBackup(int id) {
        mClientTaskResulDataMap.remove(id);
        return JniCloseBackup(id);
    }

    /**
     * Talkback task, kept until CloseLiveTalkBack or RemoveTask; audio goes out separately through
     * SendLiveTalkBackData.
     */
    public int RequestLiveTalkBack(int connId, int channelNo, int nStreamChl, int nEncType, boolean bIsEncrypt, CNetClientTaskResultObserver observer, Object userParam) {
        int connTaskId = RequestLiveTalkBack(connId, channelNo, nStreamChl, nEncType, bIsEncrypt, 0L);
        mClientTaskResulDataMap.put(connTaskId, new ObserverBean(observer, userParam, false));
        return connTaskId;
    }

    public boolean CloseLiveTalkBack(int id) {
        mClientTaskResulDataMap.remove(id);
        return JniCloseLiveTalkBack(id);
    }

    /**
     * Like each account and cloud-storage wrapper below, it passes 0L as the native parameter and
     * registers a one-shot observer under the returned id.
     */
    public int ModifyCloudStorageEncryptByPwd(int connId, String szCurrentPassword, String szNewPassword, CNetClientTaskResultObserver observer, Object userParam) {
        int  id = ModifyCloudStorageEncryptByPwd(connId, szCurrentPassword, szNewPassword, 0L);
        mClientTaskResulDataMap.put(id, new ObserverBean(observer, userParam, true));
        return id;
    }

    public int ModifyCloudStorageEncryptByAccount(int ConnId, long level, String szUserPassword, String szCurrentPassword, CNetClientTaskResultObserver observer, Object userParam) {
        int  id = ModifyCloudStorageEncryptByAccount(ConnId, level, szUserPassword, szCurrentPassword, 0L);
        mClientTaskResulDataMap.put(id, new ObserverBean(observer, userParam, true));
        return id;
    }

    public int FindCloudStorageEncryptPwd(int ConnId, long level, String szUserPassword, CNetClientTaskResultObserver observer, Object userParam) {
        int  id = FindCloudStorageEncryptPwd(ConnId, level, szUserPassword, 0L);
        mClientTaskResulDataMap.put(id, new ObserverBean(observer, userParam, true));
        return id;
    }

    public int SetSuperUserPassword(int ConnId, long level, String szSuperPassword, String szUserPassword, CNetClientTaskResultObserver observer, Object userParam) {
        int id = SetSuperUserPassword(ConnId, level, szSuperPassword, szUserPassword, 0L);
        mClientTaskResulDataMap.put(id, new ObserverBean(observer, userParam, true));
        return id;
    }

    public int QueryCloudStorageEncryptStatus(int connId, Object userParam, CNetClientTaskResultObserver observer) {
        int  id = QueryCloudStorageEncryptStatus(connId, 0L);
        mClientTaskResulDataMap.put(id, new ObserverBean(observer, userParam, true));
        return id;
    }

    public int GetAuthorizationCode(int ConnId, int nReason, CNetClientTaskResultObserver observer, Object userParam) {
        int  id = GetAuthorizationCode(ConnId, nReason, 0L);
        mClientTaskResulDataMap.put(id, new ObserverBean(observer, userParam, true));
        return id;
    }

    /**
     * Snapshot request, one-shot like the searches.
     */
    public int SnapLivePictureTask(int connId, int channelNo, CNetClientTaskResultObserver observer, Object userParam) {
        int id = SnapLivePictureTask(connId, channelNo, 0L);
        mClientTaskResulDataMap.put(id, new ObserverBean(observer, userParam, true));
        return id;
    }

    private native int SnapLivePictureTask(int connId, int channelNo, long param);

    /**
     * The subscribe request itself is a one-shot task here. Data delivered through
     * OnNetClientSubscribeData goes to the connection observer, not to this task entry.
     */
    public int Subscribe(int connId, String jsonText, boolean sub, Object userParam, CNetClientTaskResultObserver observer) {
        int id = Subscribe(connId, jsonText, sub, 0L);
        mClientTaskResulDataMap.put(id, new ObserverBean(observer, userParam, true));
        return id;
    }

    private native int Subscribe(int connId, String jsonText, boolean sub, long param);

    /**
     * Stores the observer before native registration, so a notification that arrives right after
     * registering finds it. A second call for the same connId replaces the earlier observer.
     * Returns true whatever the native call reports.
     */
    public Boolean RegisterClientNotifyObserver(int connId, CNetClientTaskResultObserver observer) {
        mClientNotifyDataMap.put(connId, observer);
        RegisterNotifyObserver(connId);
        return true;
    }

    /**
     * Unregisters natively first and then drops the observer, the reverse of the registration
     * order.
     */
    public Boolean UnRegisterClientNotifyObserver(int connId) {
        UnRegisterNotifyObserver(connId);
        mClientNotifyDataMap.remove(connId);
        return true;
    }

    /**
     * Forgets a task's observer without any native call, so later callbacks for that id are
     * ignored. Persistent stream tasks depend on this or on a Close method, because they never
     * remove themselves.
     */
    public boolean RemoveTask(int taskId) {
        mClientTaskResulDataMap.remove(taskId);
        return true;
    }

    /** 初始化 */
    public boolean GlobalInit(Nat1ClientConfig nat1, Nat2ClientConfig nat2, CNetClientNatServerObserver observer) {
        // Stored before native Init, so NAT callbacks raised during initialization can already
        // reach it.
        mNetClientNatServerObserver = observer;
        // Both configs are serialized with the shared Gson instance, using the @SerializedName
        // keys as JSON names.
        Gson gson = GsonUtils.gson;
        return Init(gson.toJson(nat1), gson.toJson(nat2));
    }

    public int ConnectDevByToken(String daToken, String apiPrefix, long param, CNetClientConnectStateObserver observer) {
        // Convenience overload that fixes the native nSync argument at 30 and delegates to the
        // five-argument version, which rejects an empty token.
        return ConnectDevByToken(daToken, apiPrefix, param, 30, observer);
    }

    /**
     * A non-positive id is returned as is and no observer is stored, so a failed attempt leaves
     * nothing to clean up. A repeated positive id replaces the earlier observer.
     */
    public int ConnectDevByIpDomain(String ipDomain, int port, String daName, String daPwd, int table, CNetClientConnectStateObserver observer) {
        int connId = ConnectDevByIpDomain(ipDomain, port, daName, daPwd, table);
        if(connId > 0) {
            mConnectStateMap.put(connId, observer);
        }
        return connId;
    }

    public int ConnectDevBySN(boolean isP2P, String serialNo, String daName, String daPwd, int table, CNetClientConnectStateObserver observer) {
        int connId = ConnectDevBySN(isP2P, serialNo, daName, daPwd, table);
        if(connId > 0) {
            mConnectStateMap.put(connId, observer);
        }
        return connId;
    }

    /**
     * A null or empty token returns 0 without calling native code; 0 falls in the non-positive
     * range that these wrappers treat as failure.
     */
    public int ConnectDevByToken(String daToken, String apiPrefix, long param, int table, CNetClientConnectStateObserver observer) {
        if(TextUtils.isEmpty(daToken)) {
            return 0;
        }
        int connId = ConnectDevByToken(daToken, apiPrefix, param, table);
        if(connId > 0) {
            mConnectStateMap.put(connId, observer);
        }
        return connId;
    }

    /**
     * The native disconnect runs before the observer is removed, so a disconnect callback
     * delivered synchronously inside Disconnect still finds its observer.
     */
    public void DisconnectEx(int connId) {
        Disconnect(connId);
        mConnectStateMap.remove(connId);
    }

    /**
     * nChl arrives as a short and widens to int for the native call; the result observer is
     * one-shot.
     */
    public int GetPTZInfo(int connId, short nChl, int cookie, CNetClientTaskResultObserver observer, Object userParam) {
        int taskId = GetPTZInfo(connId, nChl, cookie, 0L);
        mClientTaskResulDataMap.put(taskId, new ObserverBean(observer, userParam, true));
        return taskId;
    }

    /**
     * nInputLen is passed as given, not taken from pInput.length; the observer is one-shot.
     */
    public int RequestApiTransport(int ConnId, byte[] pInput, int nInputLen, CNetClientTaskResultObserver observer, Object userParam) {
        int connTaskId = RequestApiTransport(ConnId, pInput, nInputLen, 0L);
        mClientTaskResulDataMap.put(connTaskId, new ObserverBean(observer, userParam, true));
        return connTaskId;
    }

    /**
     * GlobalInit serializes this to JSON with the keys serverIp and serverPort.
     */
    public static class Nat1ClientConfig {
        @SerializedName("serverIp") public String serverIp;
        @SerializedName("serverPort") public int serverPort;
    }
    public static class Nat2ClientConfig {
        /**
         * Defaults to 4 when the caller leaves it unset.
         */
        @SerializedName("cliType") public int cliType = 4;
        @SerializedName("customerId") public String customerId;
        @SerializedName("natServerAddress") public String natServerAddress;
        @SerializedName("natServerPort") public int natServerPort;
        @SerializedName("ispCode") public String ispCode;
        @SerializedName("szClientVer") public String szClientVer;
        @SerializedName("svnCodeId") public String svnCodeId;
    }

    private NetClientProtocol() {}

    /**
     * Called from native code. userParam selects the observer and must equal the id stored by a
     * Connect wrapper; connId is forwarded to the observer as a separate value.
     */
    private void OnNetClientConnect(int userParam, int connId, int connType, int result) {
        CNetClientConnectStateObserver observer = mConnectStateMap.get(userParam);
        if(observer != null) {
            observer.OnNetClientConnect(connId, connType, result);
        }
    }

    private void OnNetClientDisconnect(int userParam) {
        CNetClientConnectStateObserver observer = mConnectStateMap.get(userParam);
        if(observer != null) {
            observer.OnNetClientDisconnect();
        }
    }

    /**
     * The first argument is both the lookup key, which must match an id stored by a request
     * wrapper, and the value passed to the observer. The long userParam is not used; the bean's
     * Object goes to the observer instead. One-shot beans are removed only after the observer
     * returns, so a JSONException thrown by the observer propagates and leaves the entry in place.
     */
    private void OnNetClientTaskData(int errorCode, byte[] data, int dataSize, long userParam) throws JSONException {
        ObserverBean observerBean = mClientTaskResulDataMap.get(errorCode);
        if(observerBean != null) {
            CNetClientTaskResultObserver observer = observerBean.getcNetClientTaskResultObserver();
            if(observer != null) {
                observer.OnNetClientTaskData(errorCode, data, dataSize, observerBean.getpUserParam());
            }

            if(observerBean.getAutoDestroy()) {
                mClientTaskResulDataMap.remove(errorCode);
            }
        }
    }

    /**
     * Uses the same key rule as task data; taskId is forwarded as the observer's id argument, and
     * one-shot beans are removed afterwards.
     */
    private void OnNetClientTaskErr(int errorCode, int taskId, long userParam) {
        ObserverBean observerBean = mClientTaskResulDataMap.get(errorCode);
        if(observerBean != null) {
            CNetClientTaskResultObserver observer = observerBean.getcNetClientTaskResultObserver();
            if(observer != null) {
                observer.OnNetClientTaskErr(errorCode, taskId, observerBean.getpUserParam());
            }

            if(observerBean.getAutoDestroy()) {
                mClientTaskResulDataMap.remove(errorCode);
            }
        }
    }

    /**
     * Keyed by the connection id from RegisterClientNotifyObserver; entries here are never removed
     * automatically.
     */
    private void OnNetClientNotifyData(int taskId, byte[] data, int size) {
        CNetClientTaskResultObserver observer = mClientNotifyDataMap.get(taskId);
        if(observer != null) {
            observer.OnNetClientNotifyData(data, size);
        }
    }

    /**
     * Forwards only the new id. mConnectStateMap stays keyed by userParam, so later callbacks
     * still reach this observer through that key.
     */
    private void OnSwitchConnect(int userParam, int nNewId) {
        CNetClientConnectStateObserver observer = mConnectStateMap.get(userParam);
        if(observer != null) {
            observer.OnSwitchConnect(nNewId);
        }
    }

    /**
     * Only notifies the observer; the new token must be supplied through renewDaToken.
     */
    private void OnRenewDaToken(int userParam) {
        CNetClientConnectStateObserver observer = mConnectStateMap.get(userParam);
        if(observer != null) {
            observer.OnRenewDaToken();
        }
    }

    /**
     * Arguments are reordered for the observer: result, connId and topicId become errorCode, id
     * and gateId.
     */
    private void OnNetClientSubscribeData(int userParam, int result, int connId, int topicId, byte[] data, int size) {
        CNetClientConnectStateObserver observer = mConnectStateMap.get(userParam);
        if(observer != null) {
            observer.OnNetClientSubscribeData(result, connId, topicId, data, size);
        }
    }

    /**
     * Logs every result, even when no observer is set.
     */
    private void OnConnectNatServer(boolean bConnect) {
        Log.i("PROTOSDK_JNI", "OnConnectNatServer:" + bConnect);
        if(mNetClientNatServerObserver != null) {
            mNetClientNatServerObserver.OnConnectNatServer(bConnect);
        }
    }

    private void OnDisConnectNatServer() {
        Log.i("PROTOSDK_JNI", "OnDisConnectNatServer!");
        if(mNetClientNatServerObserver != null) {
            mNetClientNatServerObserver.OnDisConnectNatServer();
        }
    }

    /**
     * Skips null or empty buffers. The String, decoded with the platform default charset, serves
     * only the log line; the observer gets the original bytes and length.
     */
    private void OnRecvNatServerTransData(byte[] pBuffer, int nBufferLen) {
        if(pBuffer != null && nBufferLen > 0) {
            if(mNetClientNatServerObserver != null) {
                String msg = new String(pBuffer);
                Log.i("PROTOSDK_JNI", "OnRecvNatServerTransData:" + msg);
                mNetClientNatServerObserver.OnRecvNatServerTransData(pBuffer, nBufferLen);
            }
        }
    }
}
