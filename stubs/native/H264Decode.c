/* Stand-in for the native library libH264Decode.so behind com.sdk.mediacodec.H264Decode:
   each native method hands its arguments to the Java stand-in com.sdk.mediacodec.H264DecodeNative (stubs/), through shim.h. */
#include "shim.h"

JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_CheckFrameSize(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "CheckFrameSize", "(J)I", 1, v));
}
JNIEXPORT void JNICALL Java_com_sdk_mediacodec_H264Decode_setScaleAble(JNIEnv *e, jobject s, jlong handle, jboolean scale, jint index) {
    jobject v[] = {BOX(J, handle), BOX(Z, scale), BOX(I, index)};
    SHIM(e, s, "setScaleAble", "(JZI)V", 3, v);
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_SurfaceMove(JNIEnv *e, jobject s, jlong handle, jfloat x, jfloat y, jfloat sc) {
    jobject v[] = {BOX(J, handle), BOX(F, x), BOX(F, y), BOX(F, sc)};
    return (jint) shim_long(e, SHIM(e, s, "SurfaceMove", "(JFFF)I", 4, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_FishEyeRotate(JNIEnv *e, jobject s, jlong handle, jint mode, jfloat degree) {
    jobject v[] = {BOX(J, handle), BOX(I, mode), BOX(F, degree)};
    return (jint) shim_long(e, SHIM(e, s, "FishEyeRotate", "(JIF)I", 3, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_FishEyeMove(JNIEnv *e, jobject s, jlong handle, jint mode, jfloat x, jfloat y) {
    jobject v[] = {BOX(J, handle), BOX(I, mode), BOX(F, x), BOX(F, y)};
    return (jint) shim_long(e, SHIM(e, s, "FishEyeMove", "(JIFF)I", 4, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_FishEyeVR(JNIEnv *e, jobject s, jlong handle, jfloatArray degrees) {
    jobject v[] = {BOX(J, handle), degrees};
    return (jint) shim_long(e, SHIM(e, s, "FishEyeVR", "(J[F)I", 2, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_FishEyeScale(JNIEnv *e, jobject s, jlong handle, jint mode, jfloat scale) {
    jobject v[] = {BOX(J, handle), BOX(I, mode), BOX(F, scale)};
    return (jint) shim_long(e, SHIM(e, s, "FishEyeScale", "(JIF)I", 3, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_EncodeOneFrame(JNIEnv *e, jobject s, jlong handle, jint dataLength, jbyteArray encodeData) {
    jobject v[] = {BOX(J, handle), BOX(I, dataLength), encodeData};
    return (jint) shim_long(e, SHIM(e, s, "EncodeOneFrame", "(JI[B)I", 3, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_InitEncode(JNIEnv *e, jobject s, jlong handle, jint imageWidth, jint imageHeight, jint frameRate, jint bitrate) {
    jobject v[] = {BOX(J, handle), BOX(I, imageWidth), BOX(I, imageHeight), BOX(I, frameRate), BOX(I, bitrate)};
    return (jint) shim_long(e, SHIM(e, s, "InitEncode", "(JIIII)I", 5, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_dropFrame(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "dropFrame", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_DoubleClick(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "DoubleClick", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_FFPlaySeekByStep(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "FFPlaySeekByStep", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_FFPlaySeek(JNIEnv *e, jobject s, jlong handle, jlong lPositon) {
    jobject v[] = {BOX(J, handle), BOX(J, lPositon)};
    return (jint) shim_long(e, SHIM(e, s, "FFPlaySeek", "(JJ)I", 2, v));
}
JNIEXPORT jlong JNICALL Java_com_sdk_mediacodec_H264Decode_FFPlayInit(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jlong) shim_long(e, SHIM(e, s, "FFPlayInit", "(J)J", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_FFPlayStop(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "FFPlayStop", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_FFPlayPauseResume(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "FFPlayPauseResume", "(J)I", 1, v));
}
JNIEXPORT jboolean JNICALL Java_com_sdk_mediacodec_H264Decode_FFPlayStartReord(JNIEnv *e, jobject s, jlong handle, jstring strRecordFile) {
    jobject v[] = {BOX(J, handle), strRecordFile};
    return (jboolean) shim_long(e, SHIM(e, s, "FFPlayStartReord", "(JLjava/lang/String;)Z", 2, v));
}
JNIEXPORT jboolean JNICALL Java_com_sdk_mediacodec_H264Decode_FFPlayStopReord(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jboolean) shim_long(e, SHIM(e, s, "FFPlayStopReord", "(J)Z", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_FFPlayCapture(JNIEnv *e, jobject s, jlong handle, jstring fileName) {
    jobject v[] = {BOX(J, handle), fileName};
    return (jint) shim_long(e, SHIM(e, s, "FFPlayCapture", "(JLjava/lang/String;)I", 2, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_FFPlayPlay(JNIEnv *e, jobject s, jlong handle, jstring strUrl) {
    jobject v[] = {BOX(J, handle), strUrl};
    return (jint) shim_long(e, SHIM(e, s, "FFPlayPlay", "(JLjava/lang/String;)I", 2, v));
}
JNIEXPORT jlong JNICALL Java_com_sdk_mediacodec_H264Decode_getCurrentFrameTimeStamp(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jlong) shim_long(e, SHIM(e, s, "getCurrentFrameTimeStamp", "(J)J", 1, v));
}
JNIEXPORT jlong JNICALL Java_com_sdk_mediacodec_H264Decode_Initialize(JNIEnv *e, jobject s, jlong handle, jint videoCodec, jint imageWidth, jint imageHeight, jboolean hardDec) {
    jobject v[] = {BOX(J, handle), BOX(I, videoCodec), BOX(I, imageWidth), BOX(I, imageHeight), BOX(Z, hardDec)};
    return (jlong) shim_long(e, SHIM(e, s, "Initialize", "(JIIIZ)J", 5, v));
}
JNIEXPORT void JNICALL Java_com_sdk_mediacodec_H264Decode_Destroy(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    SHIM(e, s, "Destroy", "(J)V", 1, v);
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_DecodeOneFrame(JNIEnv *e, jobject s, jlong handle, jbyteArray videoData, jint frameType, jint dataLwnth, jint number, jstring devId, jboolean hardDec, jlong pts, jlong timeStampuS) {
    jobject v[] = {BOX(J, handle), videoData, BOX(I, frameType), BOX(I, dataLwnth), BOX(I, number), devId, BOX(Z, hardDec), BOX(J, pts), BOX(J, timeStampuS)};
    return (jint) shim_long(e, SHIM(e, s, "DecodeOneFrame", "(J[BIIILjava/lang/String;ZJJ)I", 9, v));
}
JNIEXPORT jlong JNICALL Java_com_sdk_mediacodec_H264Decode_InitGraphics(JNIEnv *e, jobject s, jlong handle, jint width, jint height) {
    jobject v[] = {BOX(J, handle), BOX(I, width), BOX(I, height)};
    return (jlong) shim_long(e, SHIM(e, s, "InitGraphics", "(JII)J", 3, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_SizeChanged(JNIEnv *e, jobject s, jlong handle, jint width, jint height) {
    jobject v[] = {BOX(J, handle), BOX(I, width), BOX(I, height)};
    return (jint) shim_long(e, SHIM(e, s, "SizeChanged", "(JII)I", 3, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_OnDrawFrame(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "OnDrawFrame", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_Test(JNIEnv *e, jobject s, jlong handle, jbyteArray nv12image_1080p) {
    jobject v[] = {BOX(J, handle), nv12image_1080p};
    return (jint) shim_long(e, SHIM(e, s, "Test", "(J[B)I", 2, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_GetTextureWidth(JNIEnv *e, jobject s) {
    return (jint) shim_long(e, SHIM(e, s, "GetTextureWidth", "()I", 0, NULL));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_GetMaxTextureWidth(JNIEnv *e, jobject s) {
    return (jint) shim_long(e, SHIM(e, s, "GetMaxTextureWidth", "()I", 0, NULL));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_setRenderMode(JNIEnv *e, jobject s, jlong handle, jint iRenderModel) {
    jobject v[] = {BOX(J, handle), BOX(I, iRenderModel)};
    return (jint) shim_long(e, SHIM(e, s, "setRenderMode", "(JI)I", 2, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_readFrame(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "readFrame", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_SaveImage(JNIEnv *e, jobject s, jlong handle, jbyteArray data, jint width, jint height, jint itype, jstring filename) {
    jobject v[] = {BOX(J, handle), data, BOX(I, width), BOX(I, height), BOX(I, itype), filename};
    return (jint) shim_long(e, SHIM(e, s, "SaveImage", "(J[BIIILjava/lang/String;)I", 6, v));
}
JNIEXPORT void JNICALL Java_com_sdk_mediacodec_H264Decode_Mp4RecorderSetFrameCountCallback(JNIEnv *e, jobject s, jlong handle, jobject object) {
    jobject v[] = {BOX(J, handle), object};
    SHIM(e, s, "Mp4RecorderSetFrameCountCallback", "(JLjava/lang/Object;)V", 2, v);
}
JNIEXPORT jlong JNICALL Java_com_sdk_mediacodec_H264Decode_Mp4RecorderStartReord(JNIEnv *e, jobject s, jstring strRecordFile, jint image_width, jint image_height, jint audio_channel, jlong audio_sample_rate, jint audio_Bits_Per_Sample) {
    jobject v[] = {strRecordFile, BOX(I, image_width), BOX(I, image_height), BOX(I, audio_channel), BOX(J, audio_sample_rate), BOX(I, audio_Bits_Per_Sample)};
    return (jlong) shim_long(e, SHIM(e, s, "Mp4RecorderStartReord", "(Ljava/lang/String;IIIJI)J", 6, v));
}
JNIEXPORT jboolean JNICALL Java_com_sdk_mediacodec_H264Decode_Mp4RecorderStopReord(JNIEnv *e, jobject s, jlong hRecoder) {
    jobject v[] = {BOX(J, hRecoder)};
    return (jboolean) shim_long(e, SHIM(e, s, "Mp4RecorderStopReord", "(J)Z", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_Mp4RecorderWriteVideoFrame(JNIEnv *e, jobject s, jlong hRecoder, jbyteArray Buffer, jint Level, jboolean isKeyFrame, jlong pts) {
    jobject v[] = {BOX(J, hRecoder), Buffer, BOX(I, Level), BOX(Z, isKeyFrame), BOX(J, pts)};
    return (jint) shim_long(e, SHIM(e, s, "Mp4RecorderWriteVideoFrame", "(J[BIZJ)I", 5, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_Mp4RecorderWriteAudioFrame(JNIEnv *e, jobject s, jlong hRecoder, jbyteArray Buffer, jint Level, jlong pts) {
    jobject v[] = {BOX(J, hRecoder), Buffer, BOX(I, Level), BOX(J, pts)};
    return (jint) shim_long(e, SHIM(e, s, "Mp4RecorderWriteAudioFrame", "(J[BIJ)I", 4, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_DestroyEncoder(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "DestroyEncoder", "(J)I", 1, v));
}
JNIEXPORT void JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerSetScaleAble(JNIEnv *e, jobject s, jlong handle, jboolean scale, jint index) {
    jobject v[] = {BOX(J, handle), BOX(Z, scale), BOX(I, index)};
    SHIM(e, s, "NewPlayerSetScaleAble", "(JZI)V", 3, v);
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerDestroy(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerDestroy", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerClearAVPacketAndFrameList(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerClearAVPacketAndFrameList", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerGetVideoFrameSize(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerGetVideoFrameSize", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerGetVideoPacketSize(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerGetVideoPacketSize", "(J)I", 1, v));
}
JNIEXPORT jboolean JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerIsSoftDeCodec(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jboolean) shim_long(e, SHIM(e, s, "NewPlayerIsSoftDeCodec", "(J)Z", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerOnDrawFrame(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerOnDrawFrame", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerOnDrawLastFrame(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerOnDrawLastFrame", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerDecodeOneFrame(JNIEnv *e, jobject s, jlong handle, jobject pAVPack) {
    jobject v[] = {BOX(J, handle), pAVPack};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerDecodeOneFrame", "(JLcom/sdk/common/datadefine/mediautils/bean/AVPack;)I", 2, v));
}
JNIEXPORT jlong JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerInitialize(JNIEnv *e, jobject s, jlong handle, jint width, jint height, jboolean bSoftDecode, jint nQueueAVPack, jint nQueueFrame) {
    jobject v[] = {BOX(J, handle), BOX(I, width), BOX(I, height), BOX(Z, bSoftDecode), BOX(I, nQueueAVPack), BOX(I, nQueueFrame)};
    return (jlong) shim_long(e, SHIM(e, s, "NewPlayerInitialize", "(JIIZII)J", 6, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerSizeChanged(JNIEnv *e, jobject s, jlong handle, jint width, jint height) {
    jobject v[] = {BOX(J, handle), BOX(I, width), BOX(I, height)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerSizeChanged", "(JII)I", 3, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerDoubleClick(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerDoubleClick", "(J)I", 1, v));
}
JNIEXPORT jlong JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerInitGraphics(JNIEnv *e, jobject s, jlong handle, jint width, jint height) {
    jobject v[] = {BOX(J, handle), BOX(I, width), BOX(I, height)};
    return (jlong) shim_long(e, SHIM(e, s, "NewPlayerInitGraphics", "(JII)J", 3, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerSetRenderMode(JNIEnv *e, jobject s, jlong handle, jint iRenderModel) {
    jobject v[] = {BOX(J, handle), BOX(I, iRenderModel)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerSetRenderMode", "(JI)I", 2, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerSetRenderSpeed(JNIEnv *e, jobject s, jlong handle, jint RatioMillTime) {
    jobject v[] = {BOX(J, handle), BOX(I, RatioMillTime)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerSetRenderSpeed", "(JI)I", 2, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerSetWaitTime(JNIEnv *e, jobject s, jlong handle, jlong WaitMillTime) {
    jobject v[] = {BOX(J, handle), BOX(J, WaitMillTime)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerSetWaitTime", "(JJ)I", 2, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerPushAudioPacket(JNIEnv *e, jobject s, jlong handle, jobject pAVPack) {
    jobject v[] = {BOX(J, handle), pAVPack};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerPushAudioPacket", "(JLcom/sdk/common/datadefine/mediautils/bean/AVPack;)I", 2, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerPause(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerPause", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerResume(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerResume", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerPlaySingleFrame(JNIEnv *e, jobject s, jlong handle) {
    jobject v[] = {BOX(J, handle)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerPlaySingleFrame", "(J)I", 1, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerFishEyeMove(JNIEnv *e, jobject s, jlong handle, jint mode, jfloat x, jfloat y) {
    jobject v[] = {BOX(J, handle), BOX(I, mode), BOX(F, x), BOX(F, y)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerFishEyeMove", "(JIFF)I", 4, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerFishEyeVR(JNIEnv *e, jobject s, jlong handle, jfloatArray degrees) {
    jobject v[] = {BOX(J, handle), degrees};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerFishEyeVR", "(J[F)I", 2, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerSurfaceMove(JNIEnv *e, jobject s, jlong handle, jfloat x, jfloat y, jfloat sc) {
    jobject v[] = {BOX(J, handle), BOX(F, x), BOX(F, y), BOX(F, sc)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerSurfaceMove", "(JFFF)I", 4, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerFishEyeRotate(JNIEnv *e, jobject s, jlong handle, jint mode, jfloat degree) {
    jobject v[] = {BOX(J, handle), BOX(I, mode), BOX(F, degree)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerFishEyeRotate", "(JIF)I", 3, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerFishEyeScale(JNIEnv *e, jobject s, jlong handle, jint mode, jfloat scale) {
    jobject v[] = {BOX(J, handle), BOX(I, mode), BOX(F, scale)};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerFishEyeScale", "(JIF)I", 3, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerCaptureJpeg(JNIEnv *e, jobject s, jlong handle, jstring fileName) {
    jobject v[] = {BOX(J, handle), fileName};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerCaptureJpeg", "(JLjava/lang/String;)I", 2, v));
}
JNIEXPORT jint JNICALL Java_com_sdk_mediacodec_H264Decode_NewPlayerCaptureJpegFromLastFrame(JNIEnv *e, jobject s, jlong handle, jstring fileName) {
    jobject v[] = {BOX(J, handle), fileName};
    return (jint) shim_long(e, SHIM(e, s, "NewPlayerCaptureJpegFromLastFrame", "(JLjava/lang/String;)I", 2, v));
}
JNIEXPORT jboolean JNICALL Java_com_sdk_mediacodec_H264Decode_setFFMpegLog(JNIEnv *e, jobject s, jboolean enable) {
    jobject v[] = {BOX(Z, enable)};
    return (jboolean) shim_long(e, SHIM(e, s, "setFFMpegLog", "(Z)Z", 1, v));
}
