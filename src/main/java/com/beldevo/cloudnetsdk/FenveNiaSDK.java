/*
 * Wraps a native networking library in a singleton. Java methods check connectivity, have the
 * native layer create a task, and store the caller's callback in a concurrent map under the
 * returned task id before JniExeHttpTask runs it. Results come back through private handler
 * methods that nothing in this class calls itself; each handler looks up the id, invokes the
 * callback once and removes it. Token renewal and visitor login follow the same pattern, while
 * login, logout, token and redirect events go to the single observer passed to init. Values the
 * native layer saves or loads are AES-encrypted into SharedPreferences, and init must run first
 * because every network check reads the Application it stores.
 */
package com.beldevo.cloudnetsdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.sdk.common.datadefine.device.cons.DeviceErrorCode;
import com.sdk.common.utils.GsonUtils;
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy;
import com.beldevo.superlive2.sartuptask.StartupUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import logging2.AppLogger;

import netutils.ContextUtils;

import unnamed.TextUtils2;

import crypto.AESHelper;

public class FenveNiaSDK {

    public static final int ERROR_CODE_TYPE_SUCCESS = 0;
    public static final int ERROR_CODE_TYPE_FAILED = -1;
    public static final int ERROR_CODE_TYPE_FORCE_LOGOUT = 1;
    public static final int ERROR_CODE_TYPE_REFRESH_TOKEN_FAILED = 2;

    public static final int USER_LOGIN_TYPE_NO_USER = 0;//没有用户
    public static final int USER_LOGIN_TYPE_ACCOUNT = 1;//平台账号登录
    public static final int USER_LOGIN_TYPE_VISTOR  = 2;//访客登录
    public static final int USER_LOGIN_TYPE_THIRD = 3;//第三方账号登录

    public static final int SERVICE_TYPE_SPL = 0;
    public static final int SERVICE_TYPE_VMS = 1;
    public static final int SERVICE_TYPE_PARTNER = 2;//合作伙伴服务

    private static final String TAG = "FenveNiaSDK";

    private static final int LOG_LEVEL_DEBUG = 1;
    private static final int LOG_LEVEL_INFO = 2;
    private static final int LOG_LEVEL_WARN = 3;
    private static final int LOG_LEVEL_ERROR = 4;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static FenveNiaSDK mSingleInstance = null;
    private static final String USER_TOKEN_KEY = "token";

    static {
        // Runs once when the class initializes, so every native method below is linked before any
        // instance exists; if the library cannot be loaded, the class fails to initialize.
        System.loadLibrary("cloudnetsdk");
    }

    /**
     * Null until init runs; the connectivity checks and the preference helpers all read it.
     */
    private Application mApplication;
    /**
     * Preferences file that holds the encrypted values written by OnSaveInfo and read by
     * OnLoadInfo; it is also the name passed to AESHelper.getKey.
     */
    private String mSPName = "FenveNiaSDK_SP";
    //连接相关信息改变回调
    private FenveNiaInfoChangeObserver mFenveNiaInfoChangeObserver = null;
    /**
     * Only visitor login ids come from this counter; it starts at 0, so the first id handed out is
     * 1.
     */
    private int mTaskId = 0;
    /**
     * Holds callbacks for jsonRequestUrl and the String-params upload. Like the other result maps,
     * an entry lives from task creation until its single success or failure callback.
     */
    private Map<Integer,FenveNiaJsonReqCallBack> mJsonTaskInfoMap = new ConcurrentHashMap<>();
    /**
     * Holds download callbacks, which receive the raw response bytes rather than text.
     */
    private Map<Integer, FenveNiaFileCallBack> mFileTaskInfoMap = new ConcurrentHashMap<>();
    /**
     * Per-call observers registered by renewTokenIfNeed, keyed by the id that RenewTokenIfNeed
     * returns.
     */
    private Map<Integer,FenveNiaRenewTokenObserver> mRenewTokenMap = new ConcurrentHashMap<>();
    /**
     * Keyed by ids from generateTaskId, not by native task ids.
     */
    private Map<Integer,FenveNiaVistorLoginObserver> mVisitorLoginMap = new ConcurrentHashMap<>();
    // websocket 消息
    private WebSocketMessageObserver mWebSocketMessageObserver = null;
    /**
     * Callbacks whose JSON body is parsed with Gson into the callback's type argument before
     * delivery.
     */
    private Map<Integer, FenveNiaReqCallBack> mTaskInfoMap = new ConcurrentHashMap<>();

    public interface FenveNiaFileCallBack {
        void onSuccess(byte[] bytes,String name,int code);
        void onFailed(int code, String msg);
    }

    public interface FenveNiaJsonReqCallBack {
        void onSuccess(String body, String name, int code);
        void onFailed(int code, String msg);
    }
    /**
     * T is read by reflection in OnFenveNiaTaskData to choose the Gson target type, so
     * implementations must name a concrete type argument.
     */
    public interface FenveNiaReqCallBack<T> {
        void onSuccess(T body);
        void onFailed(int code, String msg);
    }
    public interface WebSocketMessageObserver{
        void onWebSocketMessage(String message);
    }

    public interface FenveNiaInfoChangeObserver {
        void OnRenewTokenFailed(String appKey, int serviceType);

        void OnServiceRedirect(String appKey, int serviceType);

        void OnUserLogin(String accountId, String thirdId);

        void OnUserRecover(String accountId, String thirdId);

        void OnUserLogout(String accountId, int reasonType, int reasonCode);

        void OnTokenChanged(int nType);
    }
    public interface FenveNiaRenewTokenObserver{
        void OnRenewTokenSuccess();
        void OnRenewTokenFail(int code);
    }
    public interface FenveNiaVistorLoginObserver{
        void onVistorLoginSuccess();
        void onVistorLoginFailed(int code);
    }

    /**
     * Synchronized so that two threads making the first call at the same time still share one
     * instance.
     */
    public static synchronized FenveNiaSDK getInstance() {
        if(mSingleInstance == null)
            mSingleInstance = new FenveNiaSDK();
        return mSingleInstance;
    }
    //设置连接相关信息回调
    public boolean init(Application application,String appKey, FenveNiaInfoChangeObserver infoChangeObserver, int serviceType){
        // Both fields are stored even when JniInit then returns false.
        mApplication = application;
        mFenveNiaInfoChangeObserver = infoChangeObserver;
        return JniInit(appKey,serviceType);
    }
    public boolean start(){
        return JniStart();
    }

    public void stop(){
        JniStop();
    }

    public void quit(){
        JniQuit();
    }
    //验证密码
    public native boolean VerifyPassword(String password);
    //清除登录信息
    public void clearLoginInfo(){
        JniClearLoginInfo();
    }
    //获取用户ID
    public String getGetUserId(){
        return JniGetUserId();
    }
    //获取用户类型
    public native int LoginUserType();
    //强制user掉logout
    public native boolean UserForceLogout(int type);
    //判断是否登录
    public boolean isLogin(){
        return JniIsLogin();
    }
    //发送请求
    public <T> int request(String urlPath, FenveNiaReqCallBack listener){
        // A null params value becomes an empty parameter string in the overload below.
        return request(urlPath,null,listener);
    }
    //上传文件
    public int requestUploadFile(String urlPath, String params, String filePath, FenveNiaJsonReqCallBack listener){
        if(!ContextUtils.isNetworkConnected(mApplication)){
            String msg = "requestUploadFile network connect failed";
            AppLogger.logWarning(TAG,msg);
            listener.onFailed(DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getCode(),DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getMsg());
            return 0;
        }
        int taskId = JniRequestUploadFile(urlPath,params,filePath);
        if(taskId == 0)
            return 0;
        mJsonTaskInfoMap.put(taskId,listener);
        JniExeHttpTask(taskId);
        return taskId;
    }

    public void getDcUrlAsync(){
        JniGetDcUrlAsync();
    }
    public String getDCUrl(){
        return JniGetDcUrl();
    }
    public String getConnectNatId(){return JniGetConnectNatId();}
    public native void SetCustomerInfo(String customer_info_str);

    /**
     * Params become the request body: a String is sent as is, any other non-null object is
     * converted to JSON with Gson, and null becomes "".
     */
    public <T> int request(String urlPath, T params, FenveNiaReqCallBack listener){
        String paramsStr = "";
        if(params instanceof String){
            paramsStr = (String)params;
        } else if(params != null) {
            paramsStr = GsonUtils.gson.toJson(params);
        }
        if(!ContextUtils.isNetworkConnected(mApplication)){
            String msg = "request network connect failed";
            AppLogger.logWarning(TAG, msg);
            listener.onFailed(DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getCode(),DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getMsg());
            return 0;
        }
        // Element 0 is the task id; element 1 is an error code that is read only when the id is 0,
        // and it is then passed synchronously to onFailed.
        int[] rtns = JniRequest(urlPath,paramsStr);
        int taskId = rtns[0];
        if(taskId == 0) {
            listener.onFailed(rtns[1], "");
            return taskId;
        }
        // The listener is registered before the task is executed, so a result for this id can
        // always find it.
        mTaskInfoMap.put(taskId,listener);
        JniExeHttpTask(taskId);
        return taskId;
    }

    /**
     * Unlike request, params is always run through Gson, so a String argument is sent as a quoted
     * JSON string; for example abc becomes "abc" with the quotes.
     */
    public <T> int requestUploadFile(String urlPath, T params, String filePath, FenveNiaReqCallBack listener){
        if(!ContextUtils.isNetworkConnected(mApplication)){
            String msg = "requestUploadFile network connect failed";
            AppLogger.logWarning(TAG,msg);
            listener.onFailed(DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getCode(),DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getMsg());
            return 0;
        }
        String json = "";
        if(params != null) {
            json = GsonUtils.gson.toJson(params);
        }
        int taskId = JniRequestUploadFile(urlPath,json,filePath);
        if(taskId == 0)
            return 0;
        mTaskInfoMap.put(taskId,listener);
        JniExeHttpTask(taskId);
        return taskId;
    }

    //json
    public int jsonRequestUrl(String urlPath, String json, FenveNiaJsonReqCallBack callBack){
        if(!ContextUtils.isNetworkConnected(mApplication)){
            String msg = "jsonRequestUrl network connect failed";
            AppLogger.logWarning(TAG,msg);
            callBack.onFailed(DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getCode(),DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getMsg());
            return 0;
        }
        int[] rtns = JniRequest(urlPath,json);
        int taskId = rtns[0];
        if(taskId == 0){
            callBack.onFailed(rtns[1], "");
            return taskId;
        }
        mJsonTaskInfoMap.put(taskId,callBack);
        JniExeHttpTask(taskId);
        return taskId;
    }

    /**
     * VistorLogin returns no id, so one is generated here and the callback is registered before
     * the native call; the outcome arrives through onVistorLoginSuccess or onVistorLoginFailed.
     */
    public void visitorLogin(String number, FenveNiaVistorLoginObserver callBack){
        if(!ContextUtils.isNetworkConnected(mApplication)){
            String msg = "visitorLogin network connect failed";
            AppLogger.logWarning(TAG,msg);
            callBack.onVistorLoginFailed(DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getCode());
            return;
        }
        int taskId = generateTaskId();
        mVisitorLoginMap.put(taskId,callBack);
        VistorLogin(number,taskId);
    }

    public int requestDownloadFile(String urlPath, String params, FenveNiaFileCallBack listener){
        if(!ContextUtils.isNetworkConnected(mApplication)){
            String msg = "requestDownloadFile network connect failed";
            AppLogger.logWarning(TAG,msg);
            listener.onFailed(DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getCode(),DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getMsg());
            return 0;
        }
        // Results for this id go to the file map, so OnFenveNiaTaskData hands the callback bytes
        // instead of a string.
        int taskId = JniRequestDownloadFile(urlPath,params);
        if(taskId == 0)
            return 0;
        mFileTaskInfoMap.put(taskId,listener);
        JniExeHttpTask(taskId);
        return taskId;
    }

    //获取token
    public String getUserToken(){
        String token = JniGetToken();
        // A non-empty token is logged as "***"; only an empty or null value is written to the log
        // as is.
        AppLogger.logDebug(TAG, TextUtils2.concatStrings("token :" , TextUtils.isEmpty(token) ? token : "***"));
        return token;
    }

    /**
     * Takes a prebuilt parameter string verbatim, unlike request, which serializes objects;
     * results are still parsed into the callback's type argument.
     */
    public int requestWithDataJson(String urlPath, String params, FenveNiaReqCallBack callBack){
        if(!ContextUtils.isNetworkConnected(mApplication)){
            String msg = "requestWithDataJson network connect failed";
            AppLogger.logWarning(TAG,msg);
            callBack.onFailed(DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getCode(), DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getMsg());
            return 0;
        }
        if (params == null) {
            params = "";
        }
        int[] rtns = JniRequest(urlPath,params);
        int taskId = rtns[0];
        if(taskId == 0) {
            callBack.onFailed(rtns[1], "");
            return taskId;
        }
        mTaskInfoMap.put(taskId, callBack);
        JniExeHttpTask(taskId);
        return taskId;
    }

    public int getServiceType(){
        return JniServiceType();
    }

    /**
     * private methon
     */
    private int generateTaskId(){
        mTaskId++;
        return mTaskId;
    }
    public void ConnectMessageServer(String UserGuid,WebSocketMessageObserver webSocketMessageObserver){
        // The observer is stored before connecting and replaces any earlier one; messages received
        // while it is null are dropped in onWebSocketMessage.
        mWebSocketMessageObserver = webSocketMessageObserver;
        ConnectMessageServer(UserGuid);
    }
    public native void DisconnectMessageServer();
    public native void setCountryCode(String ctryCode);

    //设置debug模式
    public native void setLogDebug(boolean logDebug);

    /**
     * 刷新token,可以主动调用
     * renewToken异步通知，返回值0为异常
     */
    public void renewTokenIfNeed(FenveNiaRenewTokenObserver observer){
        // A task id of 0 means the native layer started no renewal. With a null observer, renewal
        // still runs, but no per-call result is delivered.
        int taskId = RenewTokenIfNeed();
        if(observer != null){
            if(taskId != 0){
                mRenewTokenMap.put(taskId,observer);
            }else{
                // Reported at once, without waiting for any asynchronous notification, when no
                // task exists to wait on.
                observer.OnRenewTokenFail(99504);
            }
        }
    }

    private native boolean JniInit(String userId,int serviceType);
    private native boolean JniStart();
    private native void JniStop();

    private native void JniQuit();

    private native boolean JniClearLoginInfo();
    private native String JniGetUserId();

    private native boolean JniIsLogin();
    private native void JniGetDcUrlAsync();
    private native String JniGetConnectNatId();
    private native String JniGetDcUrl();
    private native int RenewTokenIfNeed();
    private native int[] JniRequest(String strUrl,String strPara);
    private native int JniRequestUploadFile(String strUrl, String strPara,String filePath);
    private native int JniRequestDownloadFile(String strUrl, String strPara);
    private native boolean JniExeHttpTask(int iHttpId);
    private native void VistorLogin(String value, int iHttpId);
    private native int JniServiceType();
    private native String JniGetToken();
    private native void ConnectMessageServer(String appKey);

    /**
     * Maps native levels 1 to 4 onto the logger's debug, info, warning and error; any other level,
     * and empty content, is dropped without logging.
     */
    private static void LogPrintCallback(int level,String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        switch (level) {
            case LOG_LEVEL_DEBUG:
                AppLogger.logDebug(TAG, content);
                break;
            case LOG_LEVEL_INFO:
                AppLogger.logInfo(TAG, content);
                break;
            case LOG_LEVEL_WARN:
                AppLogger.logWarning(TAG,content);
                break;
            case LOG_LEVEL_ERROR:
                AppLogger.logError(TAG, content);
                break;
        }
    }

    /**
     * Checks the file map first, then the typed map, then the JSON map, so each id gets at most
     * one callback. The string and integer arguments are passed through only to file and JSON
     * callbacks.
     */
    private void OnFenveNiaTaskData(String strValue, int iValue, int taskId, byte[] pData,int dwDataLen) {
        FenveNiaFileCallBack iFileCallBack = mFileTaskInfoMap.get(taskId);
        if(iFileCallBack != null){
            iFileCallBack.onSuccess(pData,strValue,iValue);
            mFileTaskInfoMap.remove(taskId);
            return;
        }
        String strJson = "";
        // With no data or a length of zero, the body is an empty string; the whole array is
        // decoded, not only dwDataLen bytes.
        if (pData != null && dwDataLen > 0) {
            strJson = new String(pData);
        }
        FenveNiaReqCallBack iCallBack = mTaskInfoMap.get(taskId);
        if(iCallBack != null) {
            // response type is taken from the callback's generic parameter
            Type type = ((ParameterizedType) iCallBack.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            try {
                ResponseResultRpy rpy = GsonUtils.gson.fromJson(strJson, type);
                iCallBack.onSuccess(rpy);
            } catch (Exception e) {
                // A JSON parsing failure becomes error code 701, and the entry is still removed on
                // the next step.
                iCallBack.onFailed(701, "");
                AppLogger.logError(TAG,"OnFenveNiaTaskData exception " + e);
            }
            mTaskInfoMap.remove(taskId);
            return;
        }
        FenveNiaJsonReqCallBack jsonCallBack = mJsonTaskInfoMap.get(taskId);
        if(jsonCallBack != null){
            jsonCallBack.onSuccess(strJson,strValue,iValue);
            mJsonTaskInfoMap.remove(taskId);
        }
    }

    /**
     * Tries the typed, JSON and file maps in turn and stops at the first match, so a failure is
     * reported once and its entry is removed.
     */
    private void OnFenveNiaTaskErr(int iTaskId,int dwErrCode) {
        AppLogger.logError(TAG, "OnFenveNiaTaskErr, dwErrCode:%d", dwErrCode);
        FenveNiaReqCallBack iCallBack = mTaskInfoMap.get(iTaskId);
        if(iCallBack != null){
            iCallBack.onFailed(dwErrCode,"");
            mTaskInfoMap.remove(iTaskId);
            return;
        }
        FenveNiaJsonReqCallBack jsonCallBack = mJsonTaskInfoMap.get(iTaskId);
        if(jsonCallBack != null){
            jsonCallBack.onFailed(dwErrCode,"");
            mJsonTaskInfoMap.remove(iTaskId);
            return;
        }
        FenveNiaFileCallBack fileCallBack = mFileTaskInfoMap.get(iTaskId);
        if(fileCallBack != null){
            fileCallBack.onFailed(dwErrCode,"");
            mFileTaskInfoMap.remove(iTaskId);
        }
    }

    /**
     * Visitor login results are matched by the locally generated id from visitorLogin; an unknown
     * id is ignored.
     */
    private void onVistorLoginSuccess(int taskId){
        FenveNiaVistorLoginObserver iCallBack = mVisitorLoginMap.get(taskId);
        if(iCallBack != null){
            iCallBack.onVistorLoginSuccess();
            mVisitorLoginMap.remove(taskId);
        }
    }
    private void onVistorLoginFailed(int taskId,int errorCode){
        FenveNiaVistorLoginObserver iCallBack = mVisitorLoginMap.get(taskId);
        if(iCallBack != null){
            iCallBack.onVistorLoginFailed(errorCode);
            mVisitorLoginMap.remove(taskId);
        }
    }

    /**
     * This and the following event handlers forward to the observer given to init and drop the
     * event when none was set.
     */
    private void OnUserLogin(String uid, String nickName) {
        if(mFenveNiaInfoChangeObserver != null){
            mFenveNiaInfoChangeObserver.OnUserLogin(uid, nickName);
        }
    }
    private void OnUserLogout(String userName, int dwReasonType, int dwReasonCode) {
        if(mFenveNiaInfoChangeObserver != null){
            mFenveNiaInfoChangeObserver.OnUserLogout(userName,dwReasonType,dwReasonCode);
        }
    }
    private void OnUserRecover(String uid, String nickName) {
        if(mFenveNiaInfoChangeObserver != null){
            mFenveNiaInfoChangeObserver.OnUserRecover(uid, nickName);
        }
    }
    private void OnServiceRedirect(String newServiceIP, int newServicePort) {
        if(mFenveNiaInfoChangeObserver != null){
            mFenveNiaInfoChangeObserver.OnServiceRedirect(newServiceIP, newServicePort);
        }
    }
    private void OnTokenChanged(int type) {
        if(mFenveNiaInfoChangeObserver != null){
            mFenveNiaInfoChangeObserver.OnTokenChanged(type);
        }
    }

    /**
     * Goes to the global observer and is separate from the per-call observers that
     * OnRenewTokenFail serves by task id.
     */
    private void OnRenewTokenFailed(String retflag, int iRetCode)
    {
        if(mFenveNiaInfoChangeObserver != null){
            mFenveNiaInfoChangeObserver.OnRenewTokenFailed(retflag, iRetCode);
        }
    }
    private void OnRenewTokenSuccess(int taskId){
        FenveNiaRenewTokenObserver iCallBack = mRenewTokenMap.get(taskId);
        if(iCallBack != null){
            iCallBack.OnRenewTokenSuccess();
            mRenewTokenMap.remove(taskId);
        }
    }
    private void OnRenewTokenFail(int taskId,int dwErrCode){
        FenveNiaRenewTokenObserver iCallBack = mRenewTokenMap.get(taskId);
        if(iCallBack != null){
            iCallBack.OnRenewTokenFail(dwErrCode);
            mRenewTokenMap.remove(taskId);
        }
    }

    /**
     * Returns the number of bytes copied, or 0 when no value is stored or decryption failed. pData
     * must hold the whole value, because the copy writes bytes.length bytes without checking
     * dwDataLen.
     */
    private int OnLoadInfo(String strName, byte[] pData,int dwDataLen) {
        AppLogger.logDebug(TAG, TextUtils2.concatStrings("OnLoadInfo key :" , strName));
        String value = getDecryptedData(mApplication, mSPName, strName);
        AppLogger.logDebug(TAG,StartupUtils.concatFour( "OnLoadInfo key :" , strName , " value :" , value == null ? null : "***"));
        if(value == null)
            return 0;
        byte[] bytes = value.getBytes();
        System.arraycopy(bytes,0,pData,0,bytes.length);
        return bytes.length;
    }
    /**
     * Always returns true; an encryption or storage error is only logged inside saveEncryptedData.
     */
    private boolean OnSaveInfo(String strName, byte[] pData,int dwDataLen) {
        String dataStr = "";
        if (pData != null && dwDataLen > 0) {
            dataStr = new String(pData);
        }
        AppLogger.logDebug(TAG, StartupUtils.concatFour("OnSaveInfo key :", strName , " value :", dataStr.isEmpty() ? dataStr : "***"));
        saveEncryptedData(mApplication,mSPName,strName,dataStr);
        return true;
    }
    /**
     * Returns null in three cases: no key is available, no value is stored under the key, or
     * decryption throws.
     */
    private String getDecryptedData(Context context, String preferenceName, String key) {
        String value = null;
        try {
            SecretKeySpec secretKey = AESHelper.getKey(context,preferenceName);
            if(secretKey != null){
                SharedPreferences sharedPref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                String encryptedValue = sharedPref.getString(key, null);
                if (encryptedValue != null) {
                    value = AESHelper.decrypt(encryptedValue, secretKey);
                }
            }
        } catch (Exception e) {
            AppLogger.logError("AESHelper","getDecryptedData exception " + e);
        }
        return value;
    }
    /**
     * Any exception, including key generation failure, is logged and the value is not written.
     */
    private void saveEncryptedData(Context context, String preferenceName, String key, String value) {
        try {
            SecretKey secretKey = AESHelper.getKey(context,preferenceName);
            // A new 256-bit AES key is kept Base64-encoded under "aes_key" in the "FenveNia_AES"
            // preferences.
            if(secretKey == null){//没有加密后的key
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                keyGenerator.init(256);
                secretKey = keyGenerator.generateKey();
                SharedPreferences sharedPref = context.getSharedPreferences("FenveNia_AES", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                String base64AesKey = Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
                editor.putString("aes_key", base64AesKey);
                editor.apply();
            }
            // Uses either the key AESHelper returned or the one just generated, so a first save
            // never lacks a key.
            String encryptedValue = AESHelper.encrypt(value, secretKey);
            SharedPreferences sharedPref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(key, encryptedValue);
            editor.apply();
        } catch (Exception e) {
            AppLogger.logError("AESHelper","saveEncryptedData exception " + e);
        }
    }

    /**
     * Messages are delivered to the observer set by the most recent ConnectMessageServer call.
     */
    private void onWebSocketMessage(String msg){
        if(mWebSocketMessageObserver != null){
            mWebSocketMessageObserver.onWebSocketMessage(msg);
        }
    }
}
