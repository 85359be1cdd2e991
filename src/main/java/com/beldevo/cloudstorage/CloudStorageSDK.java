/*
 * Wraps the native CloudStorage library, which is loaded when the class initialises, behind a
 * lazily created singleton. Callers create thumbnail tasks with CreateTask or playback tasks with
 * PlayCreate. Each of these first rewrites the JSON credential string, then calls the private
 * native creator and stores the caller's callback under the returned task id. The public On*
 * methods look that id up and forward the event, so a task's callback gets events only while its
 * map entry exists. Thumbnail entries are dropped after their first data or error, and playback
 * entries only in PlayDestroy.
 */
package com.beldevo.cloudstorage;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.annotations.SerializedName;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import logging2.AppLogger;

import unnamed.TextUtils2;

public class CloudStorageSDK {

    /**
     * Log levels recognised by LogPrintCallback; a message carrying any other level is not logged.
     */
    private static final int LOG_LEVEL_DEBUG = 1;

    private static final int LOG_LEVEL_INFO = 2;

    private static final int LOG_LEVEL_WARN = 3;

    private static final int LOG_LEVEL_ERROR = 4;

    /**
     * Playback callbacks keyed by task id, added by PlayCreate and removed by PlayDestroy; being a
     * concurrent map, the On* lookups need no lock against registration and removal.
     */
    private Map<Integer,CloudStorageTaskObserverCallback> mCloudStorageCbMap = new ConcurrentHashMap<>();

    /**
     * Thumbnail callbacks keyed by task id; each entry is one-shot and is removed after its first
     * OnThumbnailData, or after the OnTaskErr that falls through to it.
     */
    private Map<Integer,CloudStorageThumbnailCallback> mThumbnailCallbackMap = new ConcurrentHashMap<>();

    /**
     * Counter behind incrementAndGetUserParam; because it starts at 0, the first value handed out
     * is 1.
     */
    private AtomicLong mAtomicLongUserParam = new AtomicLong(0l);

    // 云存储任务类型
    public static final  int TYPE_CLOUD_STORAGE = 0x00;

    // 云存储任务类型 (归档录像)
    public static final  int TYPE_CLOUD_ARCHIVE_PLAY = 0x01;

    // 云存储任务类型 (归档录像下载)
    public static final  int TYPE_CLOUD_ARCHIVE_DOWNLOAD = 0x02;

    // OSS STS Info Bean
    public static class OSSSdkTokenInfo{

        @SerializedName("storageUrl")
        public String storageUrl = "";

        @SerializedName("protocol")
        public String protocol = "";

        /**
         * Port and durationSeconds are strings here; transferCloudInfoStr rewrites integer JSON
         * values for these keys as strings, so 443 becomes "443".
         */
        @SerializedName("port")
        public String port = "";

        @SerializedName("bucketName")
        public String bucketName = "";

        @SerializedName("accessKeyId")
        public String accessKeyId = "";

        /**
         * Gson reads either key into this field and writes it back as secretAccessKey;
         * transferCloudInfoStr likewise copies a non-empty accessKeySecret under secretAccessKey.
         */
        @SerializedName(value = "secretAccessKey", alternate = "accessKeySecret")
        public String secretAccessKey = "";

        @SerializedName("securityToken")
        public String securityToken = "";

        @SerializedName("durationSeconds")
        public String durationSeconds = "";

        @SerializedName("region")
        public String region = "";

        @SerializedName("server")
        public String server = "";
    }

    // OSS Info Bean
    public static class OSSSdkOssInfo{

        @SerializedName("ossType")
        public String ossType = "";

        @SerializedName("storageUrl")
        public String storageUrl = "";

        @SerializedName("bucketName")
        public String bucketName = "";

        @SerializedName("businessType")
        public int businessType = 0;

    }


    //定义云存储SDK错误码

    //成功:0
    public static final int CloudStorageSDKErrorCode_Success = 0;

    //索引解析失败:1
    public static final int CloudStorageSDKErrorCode_ParseIndex = 1;

    public static final int CloudStorageSDKErrorCode_DecryptFailed = 2;

    // 段地址解密需要密钥确认
    public static final int CloudStorageSDKErrorCode_DecryptKeyConfirm = 4;

    // 获取缩略图没有关键帧
    public static final int CloudStorageSDKErrorCode_NoKeyFrame = 7;

    // 获取缩略图请求数据失败
    public static final int CloudStorageSDKErrorCode_RequestDataFailed = 8;

    public static final int CloudStorageSDKErrorCode_ParseDataFailed = 3;
    public static final int CloudStorageSDKErrorCode_PlayEnd = 5;
    public static final int CloudStorageSDKErrorCode_RequestMoreSection = 6;

    // OSS 找不到文件
    public static final int CloudStorageSDKErrorCode_OSS_NoFile = 0x1001;

    // OSS Token失效
    public static final int CloudStorageSDKErrorCode_OSS_TokenExpired = 0x1002;

    // OSS 权限不足
    public static final int CloudStorageSDKErrorCode_OSS_PermissionDenied = 0x1003;

    // OSS 参数错误
    public static final int CloudStorageSDKErrorCode_OSS_ParamError = 0x1004;

    // OSS STS 鉴权错误
    public static final int CloudStorageSDKErrorCode_OSS_STSError = 0x1005;

    // OSS 网络超时
    public static final int CloudStorageSDKErrorCode_OSS_TimeOut = 0x1006;

    // OSS 未知错误
    public static final int CloudStorageSDKErrorCode_OSS_Unknown = 0x1007;

    // OSS Token为空
    public static final int OSSErrorCodeTokenEmpty = 0x1009;

    // OSS 请求取消
    public static final int OSSErrorCodeCancelRequest = 0x1008;

    /**
     * Public entry to the private native Init; it returns the success flag the native side
     * reports.
     */
    public boolean GlobalInit(){
        return Init();
    }

    private static CloudStorageSDK mSingleInstance = null;
    private CloudStorageSDK(){}
    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls share one
     * object; the static block has already loaded the native library by this point.
     */
    public static synchronized CloudStorageSDK getInstance(){
      if(null == mSingleInstance){
          mSingleInstance = new CloudStorageSDK();
      }
      return mSingleInstance;
    }

    public interface CloudStorageTaskObserverCallback{
        //重置downloadUrl
        void OnRefreshDownloadUrl(int taskId, String downloadUrl);
        //申请更多段
        void OnRequestMoreSection(int taskId, String downloadUrl, int actuallyPlayServerId, boolean playEnd);
        //数据回调
        void OnTaskData(int taskId, byte[] frameData, int videoHeight, long timestamp);
        //错误回调
        void OnTaskErr(int taskId, int errCode, long userParam, byte[] errMsg, int errMsgLen);
    }

    public interface CloudStorageThumbnailCallback{

        void OnThumbnailData(int taskId, byte[] frameData, int dataLen, long timestamp);

        //错误回调
        void OnTaskErr(int taskId, int errCode, long userParam, byte[] errMsg, int errMsgLen);
    }


    /**
     * Forwards to the playback callback for taskId; if no callback is registered, for example
     * after PlayDestroy, the event is dropped.
     */
    public void OnRefreshDownloadUrl(int taskId, String downloadUrl)
    {
        CloudStorageTaskObserverCallback cloudStorageTaskObserverCallback = mCloudStorageCbMap.get(taskId);
        if(cloudStorageTaskObserverCallback != null){
            cloudStorageTaskObserverCallback.OnRefreshDownloadUrl(taskId, downloadUrl);
        }
    }

    /**
     * 请求更多的段
     */
    public void OnRequestMoreSection(int taskId, String downloadUrl, int actuallyPlayServerId, boolean playEnd)
    {
        CloudStorageTaskObserverCallback cloudStorageTaskObserverCallback = mCloudStorageCbMap.get(taskId);
        if(cloudStorageTaskObserverCallback != null){
            cloudStorageTaskObserverCallback.OnRequestMoreSection(taskId, downloadUrl, actuallyPlayServerId, playEnd);
        }
    }

    public void OnTaskData(int taskId, byte[] frameData, int videoHeight, long timestamp)
    {
        CloudStorageTaskObserverCallback cloudStorageTaskObserverCallback = mCloudStorageCbMap.get(taskId);
        if(cloudStorageTaskObserverCallback != null){
            cloudStorageTaskObserverCallback.OnTaskData(taskId, frameData, videoHeight, timestamp);
        }
    }

    /**
     * Tries the playback callback first and falls back to the thumbnail map only when none exists
     * for taskId. The arguments are reordered for the callback: timestamp goes into its userParam
     * slot, and frameData and dataLen become errMsg and errMsgLen.
     */
    public void OnTaskErr(int taskId, int errCode, byte[] frameData, int dataLen,long timestamp)
    {
        CloudStorageTaskObserverCallback cloudStorageTaskObserverCallback = mCloudStorageCbMap.get(taskId);
        if(cloudStorageTaskObserverCallback != null){
            cloudStorageTaskObserverCallback.OnTaskErr(taskId, errCode, timestamp, frameData, dataLen);
        }else{
            //放到thumb callback
            CloudStorageThumbnailCallback cloudStorageThumbnailCallback = mThumbnailCallbackMap.get(taskId);
            if(cloudStorageThumbnailCallback != null){
                cloudStorageThumbnailCallback.OnTaskErr(taskId, errCode, timestamp, frameData, dataLen);
                // A thumbnail task gets one terminal notice, so its entry is removed once the
                // error is delivered.
                mThumbnailCallbackMap.remove(taskId);
            }
        }
    }

    /**
     * Thumb data
     */
    public void OnThumbnailData(int taskId, byte[] frameData, int dataLen, long timestamp)
    {
        CloudStorageThumbnailCallback cloudStorageThumbnailCallback = mThumbnailCallbackMap.get(taskId);
        // Only the first frame for a task is delivered; removing the entry makes later data for
        // the same id a no-op.
        if(cloudStorageThumbnailCallback != null){
            cloudStorageThumbnailCallback.OnThumbnailData(taskId, frameData, dataLen, timestamp);
            mThumbnailCallbackMap.remove(taskId);
        }
    }

    /**
     * Normalises the JSON in taskName, lets the native side create the task, then registers the
     * callback under the returned id; call RequestCloudThumbnail afterwards to start the fetch.
     * ConcurrentHashMap rejects null values, so a null callback throws NullPointerException after
     * the native task already exists.
     */
    public int CreateTask(String cloudSdkToken, String taskName, long indexTime, CloudStorageThumbnailCallback cloudStorageThumbnailCallback){
        //转换token信息
        int taskId = CreateTask(cloudSdkToken, transferCloudInfoStr(taskName), indexTime);
        mThumbnailCallbackMap.put(taskId, cloudStorageThumbnailCallback);
        return taskId;
    }

    /**
     * The result arrives through OnThumbnailData or OnTaskErr on the callback registered in
     * CreateTask.
     */
    public boolean RequestCloudThumbnail(int taskId)
    {
        return GetCloudThumbnail(taskId);
    }


    /**
     * Same flow as the thumbnail CreateTask, but the callback goes into the playback map; if the
     * JSON can't be parsed, the native side receives an empty string.
     */
    public int PlayCreate(String cloudSdkToken, String taskName, long indexTime, CloudStorageTaskObserverCallback cloudStorageTaskObserverCallback)
    {
        //转换token信息
        int taskId = PlayCreate(cloudSdkToken, transferCloudInfoStr(taskName), indexTime);
        mCloudStorageCbMap.put(taskId, cloudStorageTaskObserverCallback);
        return taskId;
    }

    /**
     * Removing the callback before the native teardown means events arriving during or after
     * destruction are dropped instead of reaching the caller.
     */
    public boolean PlayDestroy(int taskId, long userParam){
        mCloudStorageCbMap.remove(taskId);
        return PlayDestroy(taskId);
    }

    public boolean CloudPlaySeek(int taskId, int videoSecOffset, int speed, boolean direction) {
        return CloudPlaySeek(taskId, videoSecOffset, speed, direction, false);
    }

    public boolean CloudPlaySeek(int taskId, int videoSecOffset, int speed, boolean direction, boolean seekTimeWithTimeZone) {
        // Adds the device's current UTC offset in seconds: in UTC+8 the offset is 28800, so 3600
        // becomes 32400, and in UTC-5 it is -18000. The offset is taken at the present instant, so
        // a daylight-saving change between now and the recorded time is not reflected.
        if (seekTimeWithTimeZone) {
            // 加上本地时区相对UTC的偏移秒数
            ZonedDateTime zonedDateTime = ZonedDateTime.now();
            ZoneOffset zoneOffset = zonedDateTime.getOffset();
            int mills = zoneOffset.getTotalSeconds();
            int old = videoSecOffset;
            videoSecOffset += mills;
            AppLogger.logInfo(TAG, TextUtils2.formatIntsAndStrings(old, videoSecOffset, "start CloudPlaySeek:", " -> "));
        }
        return PlaySeek(taskId, videoSecOffset, speed, direction);
    }


    /**
     * SetLogDebug and setLogDebug are separate native methods, each bound to its own native
     * symbol.
     */
    public native void SetLogDebug(boolean debug);

    /**
     * 解密密钥
     */
    public native void SetDecryptKeyList(String decryptKeyList);

    /**
     * 有新增的密钥
     */
    public native void AddNewDecryptKey(String newDecryptKey);

    public native void setLogDebug(boolean debug);


    private native boolean Init();

    public native boolean Start();

    /**
     * 启动拉流任务
     */
    public native boolean PlayStart(int taskId, int beginPlayIndexInFileList, boolean direction);

    public native boolean PlayContinueDownload(int taskId, int beginPlayIndexInFileList, boolean playEnd);

    /**
     * 追加下载地址
     */
    public native boolean PlayAppend(int taskId, String downloadUrl);

    public native boolean PlayStop(int taskId);

    /**
     * Private; callers go through CloudPlaySeek, which may first shift playSeconds by the time
     * zone offset.
     */
    private native boolean PlaySeek(int taskId, int playSeconds, int speed, boolean direction);


    /**
     *  刷新下载链接
     */
    public native boolean RefreshDownloadUrl(int taskId, String downloadUrl);

    /**
    * 获取缩略图
    */
   private native boolean GetCloudThumbnail(int taskId);

    public native void Quit();

    public native void Stop();

   /**
     * 原生层日志回调,按级别转发到应用日志
     */
    private static void LogPrintCallback(int level, String msg){

        // TextUtils.isEmpty is true for both null and "", so neither is logged.
        if(!TextUtils.isEmpty(msg)){
            // There is no default branch, so a level outside 1 to 4 is discarded without a trace.
            switch (level) {
                case LOG_LEVEL_DEBUG:
                    AppLogger.logDebug(TAG, msg);
                    break;
                case LOG_LEVEL_INFO:
                    AppLogger.logInfo(TAG, msg);
                    break;
                case LOG_LEVEL_WARN:
                    AppLogger.logWarning(TAG, msg);
                    break;
                case LOG_LEVEL_ERROR:
                    AppLogger.logError(TAG, msg);
                    break;
            }
        }

    }

    private static final String TAG = "CloudStorageSDK";

    /**
     * Private native creators and destroyer; the public overloads wrap them to convert the JSON
     * and keep the callback maps in step.
     */
    private native int CreateTask (String cloudSdkToken, String taskName, long indexTime);

    private native int PlayCreate(String cloudSdkToken, String taskName, long userParam);

    private native boolean PlayDestroy(int taskId);


    /**
     * Parses the JSON object into a map, turns integer durationSeconds and port into strings,
     * copies a non-empty accessKeySecret to secretAccessKey while keeping the original key, and
     * serialises the map again. Key order follows HashMap and may differ from the input. Null,
     * empty or unparsable input yields "".
     */
    private String transferCloudInfoStr(String cloudInfoStr) {
        if (cloudInfoStr == null || cloudInfoStr.isEmpty()) {
            return "";
        }
        // 内容含密钥,只记录长度
        AppLogger.logInfo(TAG, "transferCloudInfoStr from:" + cloudInfoStr.length() + " chars");
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            Map map = (Map) objectMapper.readValue(cloudInfoStr, java.util.HashMap.class);
            Object durationSeconds = map.get("durationSeconds");
            // Jackson maps a whole number that fits in an int to Integer, so only those values are
            // converted; 3000000000 becomes a Long and stays a JSON number.
            if (durationSeconds instanceof Integer) {
                int durationInt = (int )durationSeconds;
                String durationStr = "" + durationInt;
                map.put("durationSeconds", durationStr);
            }
            Object port = map.get("port");
            if (port instanceof Integer) {
                int portInt = (int )port;
                String portStr = "" + portInt;
                map.put("port", portStr);
            }
            Object accessKeySecret = map.get("accessKeySecret");
            if (accessKeySecret instanceof String) {
                String accessKeySecretStr = (String )accessKeySecret;
                // An empty accessKeySecret leaves any existing secretAccessKey untouched.
                if (!accessKeySecretStr.isEmpty()) {
                    map.put("secretAccessKey", accessKeySecretStr);
                }
            }
            String resultStr = objectMapper.writeValueAsString(map);
            // 内容含密钥,只记录字段名
            AppLogger.logInfo(TAG, "transferCloudInfoStr to:" + map.keySet());
            return resultStr;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a new value on each call, 1, 2, 3 and so on, atomically across threads.
     */
    public long incrementAndGetUserParam(){
        return mAtomicLongUserParam.incrementAndGet();
    }

    // Used to load the 'CloudStorage' library when the class is loaded.
    static {
        // Runs once at class initialisation, before any native method can be called; if the
        // library can't be found, System.loadLibrary throws UnsatisfiedLinkError and the class
        // fails to initialise.
        System.loadLibrary("CloudStorage");
    }
}
