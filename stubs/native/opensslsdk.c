/* Stand-in for the native library libopensslsdk.so behind com.beldevo.opensslsdk.OpensslSDK:
   each native method hands its arguments to the Java stand-in com.beldevo.opensslsdk.OpensslSDKNative (stubs/), through shim.h. */
#include "shim.h"

JNIEXPORT jbyteArray JNICALL Java_com_beldevo_opensslsdk_OpensslSDK_AESEncryptToBase64(JNIEnv *e, jobject s, jbyteArray content, jint cipherMode, jstring key) {
    jobject v[] = {content, BOX(I, cipherMode), key};
    return (jbyteArray) SHIM(e, s, "AESEncryptToBase64", "([BILjava/lang/String;)[B", 3, v);
}
JNIEXPORT jbyteArray JNICALL Java_com_beldevo_opensslsdk_OpensslSDK_AESDecryptBase64Str(JNIEnv *e, jobject s, jbyteArray content, jint cipherMode, jstring key) {
    jobject v[] = {content, BOX(I, cipherMode), key};
    return (jbyteArray) SHIM(e, s, "AESDecryptBase64Str", "([BILjava/lang/String;)[B", 3, v);
}
JNIEXPORT jbyteArray JNICALL Java_com_beldevo_opensslsdk_OpensslSDK_Md5Encrypt(JNIEnv *e, jobject s, jstring content, jint bit) {
    jobject v[] = {content, BOX(I, bit)};
    return (jbyteArray) SHIM(e, s, "Md5Encrypt", "(Ljava/lang/String;I)[B", 2, v);
}
