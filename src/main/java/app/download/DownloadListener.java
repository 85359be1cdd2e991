package app.download;

/**
 * Failures report an integer error code, not an exception.
 */
public interface DownloadListener {

    /**
     * 下载成功回调
     */
    void onSuccess();

    /**
     * 下载失败回调
     */
    void onFailed(int errorCode);

    /**
     * 下载进度回调
     *
     * @param progress 当前下载的进度
     */
    void onDownLoading(int progress);
}
