/* Stand-in for the native library libCloudStorage.so behind com.beldevo.cloudstorage.CloudStorageSDK:
   each native method hands its arguments to the Java stand-in com.beldevo.cloudstorage.CloudStorageSDKNative (stubs/), through shim.h. */
#include "shim.h"

JNIEXPORT void JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_SetLogDebug(JNIEnv *e, jobject s, jboolean debug) {
    jobject v[] = {BOX(Z, debug)};
    SHIM(e, s, "SetLogDebug", "(Z)V", 1, v);
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_SetDecryptKeyList(JNIEnv *e, jobject s, jstring decryptKeyList) {
    jobject v[] = {decryptKeyList};
    SHIM(e, s, "SetDecryptKeyList", "(Ljava/lang/String;)V", 1, v);
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_AddNewDecryptKey(JNIEnv *e, jobject s, jstring newDecryptKey) {
    jobject v[] = {newDecryptKey};
    SHIM(e, s, "AddNewDecryptKey", "(Ljava/lang/String;)V", 1, v);
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_setLogDebug(JNIEnv *e, jobject s, jboolean debug) {
    jobject v[] = {BOX(Z, debug)};
    SHIM(e, s, "setLogDebug", "(Z)V", 1, v);
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_Init(JNIEnv *e, jobject s) {
    return (jboolean) shim_long(e, SHIM(e, s, "Init", "()Z", 0, NULL));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_Start(JNIEnv *e, jobject s) {
    return (jboolean) shim_long(e, SHIM(e, s, "Start", "()Z", 0, NULL));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_PlayStart(JNIEnv *e, jobject s, jint taskId, jint beginPlayIndexInFileList, jboolean direction) {
    jobject v[] = {BOX(I, taskId), BOX(I, beginPlayIndexInFileList), BOX(Z, direction)};
    return (jboolean) shim_long(e, SHIM(e, s, "PlayStart", "(IIZ)Z", 3, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_PlayContinueDownload(JNIEnv *e, jobject s, jint taskId, jint beginPlayIndexInFileList, jboolean playEnd) {
    jobject v[] = {BOX(I, taskId), BOX(I, beginPlayIndexInFileList), BOX(Z, playEnd)};
    return (jboolean) shim_long(e, SHIM(e, s, "PlayContinueDownload", "(IIZ)Z", 3, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_PlayAppend(JNIEnv *e, jobject s, jint taskId, jstring downloadUrl) {
    jobject v[] = {BOX(I, taskId), downloadUrl};
    return (jboolean) shim_long(e, SHIM(e, s, "PlayAppend", "(ILjava/lang/String;)Z", 2, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_PlayStop(JNIEnv *e, jobject s, jint taskId) {
    jobject v[] = {BOX(I, taskId)};
    return (jboolean) shim_long(e, SHIM(e, s, "PlayStop", "(I)Z", 1, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_PlaySeek(JNIEnv *e, jobject s, jint taskId, jint playSeconds, jint speed, jboolean direction) {
    jobject v[] = {BOX(I, taskId), BOX(I, playSeconds), BOX(I, speed), BOX(Z, direction)};
    return (jboolean) shim_long(e, SHIM(e, s, "PlaySeek", "(IIIZ)Z", 4, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_RefreshDownloadUrl(JNIEnv *e, jobject s, jint taskId, jstring downloadUrl) {
    jobject v[] = {BOX(I, taskId), downloadUrl};
    return (jboolean) shim_long(e, SHIM(e, s, "RefreshDownloadUrl", "(ILjava/lang/String;)Z", 2, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_GetCloudThumbnail(JNIEnv *e, jobject s, jint taskId) {
    jobject v[] = {BOX(I, taskId)};
    return (jboolean) shim_long(e, SHIM(e, s, "GetCloudThumbnail", "(I)Z", 1, v));
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_Quit(JNIEnv *e, jobject s) {
    SHIM(e, s, "Quit", "()V", 0, NULL);
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_Stop(JNIEnv *e, jobject s) {
    SHIM(e, s, "Stop", "()V", 0, NULL);
}
JNIEXPORT jint JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_CreateTask(JNIEnv *e, jobject s, jstring cloudSdkToken, jstring taskName, jlong indexTime) {
    jobject v[] = {cloudSdkToken, taskName, BOX(J, indexTime)};
    return (jint) shim_long(e, SHIM(e, s, "CreateTask", "(Ljava/lang/String;Ljava/lang/String;J)I", 3, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_PlayCreate(JNIEnv *e, jobject s, jstring cloudSdkToken, jstring taskName, jlong userParam) {
    jobject v[] = {cloudSdkToken, taskName, BOX(J, userParam)};
    return (jint) shim_long(e, SHIM(e, s, "PlayCreate", "(Ljava/lang/String;Ljava/lang/String;J)I", 3, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudstorage_CloudStorageSDK_PlayDestroy(JNIEnv *e, jobject s, jint taskId) {
    jobject v[] = {BOX(I, taskId)};
    return (jboolean) shim_long(e, SHIM(e, s, "PlayDestroy", "(I)Z", 1, v));
}
