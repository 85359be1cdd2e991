/* Stand-in for the native library libcloudnetsdk.so behind com.beldevo.cloudnetsdk.FenveNiaSDK:
   each native method hands its arguments to the Java stand-in com.beldevo.cloudnetsdk.FenveNiaSDKNative (stubs/), through shim.h. */
#include "shim.h"

JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_VerifyPassword(JNIEnv *e, jobject s, jstring password) {
    jobject v[] = {password};
    return (jboolean) shim_long(e, SHIM(e, s, "VerifyPassword", "(Ljava/lang/String;)Z", 1, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_LoginUserType(JNIEnv *e, jobject s) {
    return (jint) shim_long(e, SHIM(e, s, "LoginUserType", "()I", 0, NULL));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_UserForceLogout(JNIEnv *e, jobject s, jint type) {
    jobject v[] = {BOX(I, type)};
    return (jboolean) shim_long(e, SHIM(e, s, "UserForceLogout", "(I)Z", 1, v));
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_SetCustomerInfo(JNIEnv *e, jobject s, jstring customer_info_str) {
    jobject v[] = {customer_info_str};
    SHIM(e, s, "SetCustomerInfo", "(Ljava/lang/String;)V", 1, v);
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_DisconnectMessageServer(JNIEnv *e, jobject s) {
    SHIM(e, s, "DisconnectMessageServer", "()V", 0, NULL);
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_setCountryCode(JNIEnv *e, jobject s, jstring ctryCode) {
    jobject v[] = {ctryCode};
    SHIM(e, s, "setCountryCode", "(Ljava/lang/String;)V", 1, v);
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_setLogDebug(JNIEnv *e, jobject s, jboolean logDebug) {
    jobject v[] = {BOX(Z, logDebug)};
    SHIM(e, s, "setLogDebug", "(Z)V", 1, v);
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniInit(JNIEnv *e, jobject s, jstring userId, jint serviceType) {
    jobject v[] = {userId, BOX(I, serviceType)};
    return (jboolean) shim_long(e, SHIM(e, s, "JniInit", "(Ljava/lang/String;I)Z", 2, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniStart(JNIEnv *e, jobject s) {
    return (jboolean) shim_long(e, SHIM(e, s, "JniStart", "()Z", 0, NULL));
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniStop(JNIEnv *e, jobject s) {
    SHIM(e, s, "JniStop", "()V", 0, NULL);
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniQuit(JNIEnv *e, jobject s) {
    SHIM(e, s, "JniQuit", "()V", 0, NULL);
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniClearLoginInfo(JNIEnv *e, jobject s) {
    return (jboolean) shim_long(e, SHIM(e, s, "JniClearLoginInfo", "()Z", 0, NULL));
}
JNIEXPORT jstring JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniGetUserId(JNIEnv *e, jobject s) {
    return (jstring) SHIM(e, s, "JniGetUserId", "()Ljava/lang/String;", 0, NULL);
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniIsLogin(JNIEnv *e, jobject s) {
    return (jboolean) shim_long(e, SHIM(e, s, "JniIsLogin", "()Z", 0, NULL));
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniGetDcUrlAsync(JNIEnv *e, jobject s) {
    SHIM(e, s, "JniGetDcUrlAsync", "()V", 0, NULL);
}
JNIEXPORT jstring JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniGetConnectNatId(JNIEnv *e, jobject s) {
    return (jstring) SHIM(e, s, "JniGetConnectNatId", "()Ljava/lang/String;", 0, NULL);
}
JNIEXPORT jstring JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniGetDcUrl(JNIEnv *e, jobject s) {
    return (jstring) SHIM(e, s, "JniGetDcUrl", "()Ljava/lang/String;", 0, NULL);
}
JNIEXPORT jint JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_RenewTokenIfNeed(JNIEnv *e, jobject s) {
    return (jint) shim_long(e, SHIM(e, s, "RenewTokenIfNeed", "()I", 0, NULL));
}
JNIEXPORT jintArray JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniRequest(JNIEnv *e, jobject s, jstring strUrl, jstring strPara) {
    jobject v[] = {strUrl, strPara};
    return (jintArray) SHIM(e, s, "JniRequest", "(Ljava/lang/String;Ljava/lang/String;)[I", 2, v);
}
JNIEXPORT jint JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniRequestUploadFile(JNIEnv *e, jobject s, jstring strUrl, jstring strPara, jstring filePath) {
    jobject v[] = {strUrl, strPara, filePath};
    return (jint) shim_long(e, SHIM(e, s, "JniRequestUploadFile", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", 3, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniRequestDownloadFile(JNIEnv *e, jobject s, jstring strUrl, jstring strPara) {
    jobject v[] = {strUrl, strPara};
    return (jint) shim_long(e, SHIM(e, s, "JniRequestDownloadFile", "(Ljava/lang/String;Ljava/lang/String;)I", 2, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniExeHttpTask(JNIEnv *e, jobject s, jint iHttpId) {
    jobject v[] = {BOX(I, iHttpId)};
    return (jboolean) shim_long(e, SHIM(e, s, "JniExeHttpTask", "(I)Z", 1, v));
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_VistorLogin(JNIEnv *e, jobject s, jstring value, jint iHttpId) {
    jobject v[] = {value, BOX(I, iHttpId)};
    SHIM(e, s, "VistorLogin", "(Ljava/lang/String;I)V", 2, v);
}
JNIEXPORT jint JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniServiceType(JNIEnv *e, jobject s) {
    return (jint) shim_long(e, SHIM(e, s, "JniServiceType", "()I", 0, NULL));
}
JNIEXPORT jstring JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_JniGetToken(JNIEnv *e, jobject s) {
    return (jstring) SHIM(e, s, "JniGetToken", "()Ljava/lang/String;", 0, NULL);
}
JNIEXPORT void JNICALL Java_com_beldevo_cloudnetsdk_FenveNiaSDK_ConnectMessageServer(JNIEnv *e, jobject s, jstring appKey) {
    jobject v[] = {appKey};
    SHIM(e, s, "ConnectMessageServer", "(Ljava/lang/String;)V", 1, v);
}
