/* Stand-in for the native library libubdfiledecrypt.so behind com.beldevo.ubdfiledecrypt.UBDFileDecrypt:
   each native method hands its arguments to the Java stand-in com.beldevo.ubdfiledecrypt.UBDFileDecryptNative (stubs/), through shim.h. */
#include "shim.h"

JNIEXPORT jbyteArray JNICALL Java_com_beldevo_ubdfiledecrypt_UBDFileDecrypt_CloudAESDecrypt(JNIEnv *e, jobject s, jbyteArray bArr, jint i, jstring str) {
    jobject v[] = {bArr, BOX(I, i), str};
    return (jbyteArray) SHIM(e, s, "CloudAESDecrypt", "([BILjava/lang/String;)[B", 3, v);
}
JNIEXPORT jbyteArray JNICALL Java_com_beldevo_ubdfiledecrypt_UBDFileDecrypt_CloudAESEncrypt(JNIEnv *e, jobject s, jbyteArray bArr, jint i, jstring str) {
    jobject v[] = {bArr, BOX(I, i), str};
    return (jbyteArray) SHIM(e, s, "CloudAESEncrypt", "([BILjava/lang/String;)[B", 3, v);
}
JNIEXPORT jbyteArray JNICALL Java_com_beldevo_ubdfiledecrypt_UBDFileDecrypt_UBDFDecryptFileData(JNIEnv *e, jobject s, jbyteArray bArr, jint i, jstring str) {
    jobject v[] = {bArr, BOX(I, i), str};
    return (jbyteArray) SHIM(e, s, "UBDFDecryptFileData", "([BILjava/lang/String;)[B", 3, v);
}
