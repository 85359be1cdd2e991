/* Stand-in for the native library libAudioCodec.so behind com.sdk.mediacodec.AudioCodec:
   each native method hands its arguments to the Java stand-in com.sdk.mediacodec.AudioCodecNative (stubs/), through shim.h. */
#include "shim.h"

JNIEXPORT jbyteArray JNICALL Java_com_sdk_mediacodec_AudioCodec_ADPCM_1DecodeOneAudio(JNIEnv *e, jobject s, jbyteArray data, jint length) {
    jobject v[] = {data, BOX(I, length)};
    return (jbyteArray) SHIM(e, s, "ADPCM_DecodeOneAudio", "([BI)[B", 2, v);
}
JNIEXPORT void JNICALL Java_com_sdk_mediacodec_AudioCodec_ADPCM_1Destroy(JNIEnv *e, jobject s) {
    SHIM(e, s, "ADPCM_Destroy", "()V", 0, NULL);
}
JNIEXPORT jbyteArray JNICALL Java_com_sdk_mediacodec_AudioCodec_ADPCM_1EncodeOneAudio(JNIEnv *e, jobject s, jbyteArray data, jint length) {
    jobject v[] = {data, BOX(I, length)};
    return (jbyteArray) SHIM(e, s, "ADPCM_EncodeOneAudio", "([BI)[B", 2, v);
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_AudioCodec_ADPCM_1GetDecodeLength(JNIEnv *e, jobject s) {
    return (jint) shim_long(e, SHIM(e, s, "ADPCM_GetDecodeLength", "()I", 0, NULL));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_AudioCodec_ADPCM_1GetEncodeLength(JNIEnv *e, jobject s) {
    return (jint) shim_long(e, SHIM(e, s, "ADPCM_GetEncodeLength", "()I", 0, NULL));
}
JNIEXPORT jboolean JNICALL Java_com_sdk_mediacodec_AudioCodec_ADPCM_1Initialize(JNIEnv *e, jobject s) {
    return (jboolean) shim_long(e, SHIM(e, s, "ADPCM_Initialize", "()Z", 0, NULL));
}
JNIEXPORT jbyteArray JNICALL Java_com_sdk_mediacodec_AudioCodec_G711_1DVR4DecodeOneAudio(JNIEnv *e, jobject s, jbyteArray data, jint length, jint mode) {
    jobject v[] = {data, BOX(I, length), BOX(I, mode)};
    return (jbyteArray) SHIM(e, s, "G711_DVR4DecodeOneAudio", "([BII)[B", 3, v);
}
JNIEXPORT jbyteArray JNICALL Java_com_sdk_mediacodec_AudioCodec_G711_1DecodeOneAudio(JNIEnv *e, jobject s, jbyteArray data, jint length, jint mode) {
    jobject v[] = {data, BOX(I, length), BOX(I, mode)};
    return (jbyteArray) SHIM(e, s, "G711_DecodeOneAudio", "([BII)[B", 3, v);
}
JNIEXPORT jbyteArray JNICALL Java_com_sdk_mediacodec_AudioCodec_G711_1EncodeOneAudio___3BI(JNIEnv *e, jobject s, jbyteArray data, jint length) {
    jobject v[] = {data, BOX(I, length)};
    return (jbyteArray) SHIM(e, s, "G711_EncodeOneAudio", "([BI)[B", 2, v);
}
JNIEXPORT jbyteArray JNICALL Java_com_sdk_mediacodec_AudioCodec_G711_1EncodeOneAudio___3BII(JNIEnv *e, jobject s, jbyteArray data, jint length, jint mode) {
    jobject v[] = {data, BOX(I, length), BOX(I, mode)};
    return (jbyteArray) SHIM(e, s, "G711_EncodeOneAudio", "([BII)[B", 3, v);
}
JNIEXPORT jbyteArray JNICALL Java_com_sdk_mediacodec_AudioCodec_G711_1EncodeOneAudioEx(JNIEnv *e, jobject s, jbyteArray data, jint length, jint mode) {
    jobject v[] = {data, BOX(I, length), BOX(I, mode)};
    return (jbyteArray) SHIM(e, s, "G711_EncodeOneAudioEx", "([BII)[B", 3, v);
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_AudioCodec_G711_1GetDecodeLength(JNIEnv *e, jobject s) {
    return (jint) shim_long(e, SHIM(e, s, "G711_GetDecodeLength", "()I", 0, NULL));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_AudioCodec_G711_1GetEncodeLength(JNIEnv *e, jobject s) {
    return (jint) shim_long(e, SHIM(e, s, "G711_GetEncodeLength", "()I", 0, NULL));
}
JNIEXPORT jboolean JNICALL Java_com_sdk_mediacodec_AudioCodec_G711_1Initialize(JNIEnv *e, jobject s) {
    return (jboolean) shim_long(e, SHIM(e, s, "G711_Initialize", "()Z", 0, NULL));
}
JNIEXPORT jbyteArray JNICALL Java_com_sdk_mediacodec_AudioCodec_G726_1DecodeOneAudio(JNIEnv *e, jobject s, jbyteArray data, jint length) {
    jobject v[] = {data, BOX(I, length)};
    return (jbyteArray) SHIM(e, s, "G726_DecodeOneAudio", "([BI)[B", 2, v);
}
JNIEXPORT void JNICALL Java_com_sdk_mediacodec_AudioCodec_G726_1Destroy(JNIEnv *e, jobject s) {
    SHIM(e, s, "G726_Destroy", "()V", 0, NULL);
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_AudioCodec_G726_1GetDecodeLength(JNIEnv *e, jobject s) {
    return (jint) shim_long(e, SHIM(e, s, "G726_GetDecodeLength", "()I", 0, NULL));
}
JNIEXPORT jboolean JNICALL Java_com_sdk_mediacodec_AudioCodec_G726_1Initialize(JNIEnv *e, jobject s) {
    return (jboolean) shim_long(e, SHIM(e, s, "G726_Initialize", "()Z", 0, NULL));
}
