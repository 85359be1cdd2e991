/* Stand-in for the native library libnetclientprotocol.so behind com.beldevo.netclientprotocol.NetClientProtocol:
   each native method hands its arguments to the Java stand-in com.beldevo.netclientprotocol.NetClientProtocolNative (stubs/), through shim.h. */
#include "shim.h"

JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_Init(JNIEnv *e, jobject s, jstring cfgNat1, jstring cfgNat2) {
    jobject v[] = {cfgNat1, cfgNat2};
    return (jboolean) shim_long(e, SHIM(e, s, "Init", "(Ljava/lang/String;Ljava/lang/String;)Z", 2, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_ConnectDevByIpDomain(JNIEnv *e, jobject s, jstring server, jint port, jstring daName, jstring daPassword, jint nSync) {
    jobject v[] = {server, BOX(I, port), daName, daPassword, BOX(I, nSync)};
    return (jint) shim_long(e, SHIM(e, s, "ConnectDevByIpDomain", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;I)I", 5, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_ConnectDevBySN(JNIEnv *e, jobject s, jboolean isBackup, jstring serialNo, jstring daName, jstring daPassword, jint nSync) {
    jobject v[] = {BOX(Z, isBackup), serialNo, daName, daPassword, BOX(I, nSync)};
    return (jint) shim_long(e, SHIM(e, s, "ConnectDevBySN", "(ZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;I)I", 5, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_ConnectDevByToken(JNIEnv *e, jobject s, jstring daToken, jstring apiPrefix, jlong param, jint nSync) {
    jobject v[] = {daToken, apiPrefix, BOX(J, param), BOX(I, nSync)};
    return (jint) shim_long(e, SHIM(e, s, "ConnectDevByToken", "(Ljava/lang/String;Ljava/lang/String;JI)I", 4, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_RenewDaToken(JNIEnv *e, jobject s, jint connId, jstring daToken, jlong param) {
    jobject v[] = {BOX(I, connId), daToken, BOX(J, param)};
    return (jint) shim_long(e, SHIM(e, s, "RenewDaToken", "(ILjava/lang/String;J)I", 3, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_RequestPlaybackStream(JNIEnv *e, jobject s, jint connId, jint channelNo, jint nStreamChl, jlong llUTC, jint nStreamType, jint nIOType, jshort index, jlong userParam) {
    jobject v[] = {BOX(I, connId), BOX(I, channelNo), BOX(I, nStreamChl), BOX(J, llUTC), BOX(I, nStreamType), BOX(I, nIOType), BOX(S, index), BOX(J, userParam)};
    return (jint) shim_long(e, SHIM(e, s, "RequestPlaybackStream", "(IIIJIISJ)I", 8, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_SendPlaybackIndex(JNIEnv *e, jobject s, jint connId, jint nEnablePlaybackIndex) {
    jobject v[] = {BOX(I, connId), BOX(I, nEnablePlaybackIndex)};
    return (jboolean) shim_long(e, SHIM(e, s, "SendPlaybackIndex", "(II)Z", 2, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_JniClosePlayback(JNIEnv *e, jobject s, jint connTaskId) {
    jobject v[] = {BOX(I, connTaskId)};
    return (jboolean) shim_long(e, SHIM(e, s, "JniClosePlayback", "(I)Z", 1, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_OpenPlaybackAudio(JNIEnv *e, jobject s, jint connTaskId) {
    jobject v[] = {BOX(I, connTaskId)};
    return (jboolean) shim_long(e, SHIM(e, s, "OpenPlaybackAudio", "(I)Z", 1, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_ClosePlaybackAudio(JNIEnv *e, jobject s, jint connTaskId) {
    jobject v[] = {BOX(I, connTaskId)};
    return (jboolean) shim_long(e, SHIM(e, s, "ClosePlaybackAudio", "(I)Z", 1, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_PlaybackSearchRecDate(JNIEnv *e, jobject s, jint connId, jlong time, jshort nYear, jshort nMon, jintArray date, jlong userParam) {
    jobject v[] = {BOX(I, connId), BOX(J, time), BOX(S, nYear), BOX(S, nMon), date, BOX(J, userParam)};
    return (jint) shim_long(e, SHIM(e, s, "PlaybackSearchRecDate", "(IJSS[IJ)I", 6, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_PlaybackSearchRecChannel(JNIEnv *e, jobject s, jint ConnId, jlong time, jint startUTC, jint endUTC, jshort nLinkType, jlong userParam) {
    jobject v[] = {BOX(I, ConnId), BOX(J, time), BOX(I, startUTC), BOX(I, endUTC), BOX(S, nLinkType), BOX(J, userParam)};
    return (jint) shim_long(e, SHIM(e, s, "PlaybackSearchRecChannel", "(IJIISJ)I", 6, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_PlaybackSearchLogRec(JNIEnv *e, jobject s, jint ConnId, jint startUTC, jint endUTC, jlong time, jshort nMaxLogNum, jshort nType, jlong userParam) {
    jobject v[] = {BOX(I, ConnId), BOX(I, startUTC), BOX(I, endUTC), BOX(J, time), BOX(S, nMaxLogNum), BOX(S, nType), BOX(J, userParam)};
    return (jint) shim_long(e, SHIM(e, s, "PlaybackSearchLogRec", "(IIIJSSJ)I", 7, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_SearchKeyFrameByTimeTask(JNIEnv *e, jobject s, jint connId, jint channelNo, jint nStreamChl, jint nDataSrcType, jint utc, jint nOperate, jshort nType, jlong userParam) {
    jobject v[] = {BOX(I, connId), BOX(I, channelNo), BOX(I, nStreamChl), BOX(I, nDataSrcType), BOX(I, utc), BOX(I, nOperate), BOX(S, nType), BOX(J, userParam)};
    return (jint) shim_long(e, SHIM(e, s, "SearchKeyFrameByTimeTask", "(IIIIIISJ)I", 8, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_RequestLiveStreamTask(JNIEnv *e, jobject s, jint connId, jint channelNo, jint nStreamChl, jint nDataType, jlong userParam) {
    jobject v[] = {BOX(I, connId), BOX(I, channelNo), BOX(I, nStreamChl), BOX(I, nDataType), BOX(J, userParam)};
    return (jint) shim_long(e, SHIM(e, s, "RequestLiveStreamTask", "(IIIIJ)I", 5, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_SendPTZCtlCmd(JNIEnv *e, jobject s, jint connId, jint nChl, jint nCmd, jint nFlag, jint nSpeed) {
    jobject v[] = {BOX(I, connId), BOX(I, nChl), BOX(I, nCmd), BOX(I, nFlag), BOX(I, nSpeed)};
    return (jint) shim_long(e, SHIM(e, s, "SendPTZCtlCmd", "(IIIII)I", 5, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_JniCloseLiveStream(JNIEnv *e, jobject s, jint connTaskId) {
    jobject v[] = {BOX(I, connTaskId)};
    return (jboolean) shim_long(e, SHIM(e, s, "JniCloseLiveStream", "(I)Z", 1, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_RequestBackupStream(JNIEnv *e, jobject s, jint connId, jint channelNo, jint nStreamChl, jlong llBeginUTC, jint nBeginSeq, jint nStreamType, jshort nRenvId, jlong userParam) {
    jobject v[] = {BOX(I, connId), BOX(I, channelNo), BOX(I, nStreamChl), BOX(J, llBeginUTC), BOX(I, nBeginSeq), BOX(I, nStreamType), BOX(S, nRenvId), BOX(J, userParam)};
    return (jint) shim_long(e, SHIM(e, s, "RequestBackupStream", "(IIIJIISJ)I", 8, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_SendBackupIndex(JNIEnv *e, jobject s, jint connId, jint nEnablePlaybackIndex) {
    jobject v[] = {BOX(I, connId), BOX(I, nEnablePlaybackIndex)};
    return (jboolean) shim_long(e, SHIM(e, s, "SendBackupIndex", "(II)Z", 2, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_JniCloseBackup(JNIEnv *e, jobject s, jint connTaskId) {
    jobject v[] = {BOX(I, connTaskId)};
    return (jboolean) shim_long(e, SHIM(e, s, "JniCloseBackup", "(I)Z", 1, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_RequestLiveTalkBack(JNIEnv *e, jobject s, jint connId, jint channelNo, jint nStreamChl, jint nEncType, jboolean bIsEncrypt, jlong userParam) {
    jobject v[] = {BOX(I, connId), BOX(I, channelNo), BOX(I, nStreamChl), BOX(I, nEncType), BOX(Z, bIsEncrypt), BOX(J, userParam)};
    return (jint) shim_long(e, SHIM(e, s, "RequestLiveTalkBack", "(IIIIZJ)I", 6, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_SendLiveTalkBackData(JNIEnv *e, jobject s, jint connId, jbyteArray data, jint dataSize, jstring format) {
    jobject v[] = {BOX(I, connId), data, BOX(I, dataSize), format};
    return (jboolean) shim_long(e, SHIM(e, s, "SendLiveTalkBackData", "(I[BILjava/lang/String;)Z", 4, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_JniCloseLiveTalkBack(JNIEnv *e, jobject s, jint connTaskId) {
    jobject v[] = {BOX(I, connTaskId)};
    return (jboolean) shim_long(e, SHIM(e, s, "JniCloseLiveTalkBack", "(I)Z", 1, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_IsConnected(JNIEnv *e, jobject s, jint id) {
    jobject v[] = {BOX(I, id)};
    return (jboolean) shim_long(e, SHIM(e, s, "IsConnected", "(I)Z", 1, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_UnRegisterNotifyObserver(JNIEnv *e, jobject s, jint pUserParam) {
    jobject v[] = {BOX(I, pUserParam)};
    return (jboolean) shim_long(e, SHIM(e, s, "UnRegisterNotifyObserver", "(I)Z", 1, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_RegisterNotifyObserver(JNIEnv *e, jobject s, jint pUserParam) {
    jobject v[] = {BOX(I, pUserParam)};
    return (jboolean) shim_long(e, SHIM(e, s, "RegisterNotifyObserver", "(I)Z", 1, v));
}
JNIEXPORT void JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_Disconnect(JNIEnv *e, jobject s, jint id) {
    jobject v[] = {BOX(I, id)};
    SHIM(e, s, "Disconnect", "(I)V", 1, v);
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_SetDisableConnFlag(JNIEnv *e, jobject s, jint id) {
    jobject v[] = {BOX(I, id)};
    return (jboolean) shim_long(e, SHIM(e, s, "SetDisableConnFlag", "(I)Z", 1, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_CheckDeviceConnect(JNIEnv *e, jobject s, jstring IpDomain, jint nPort) {
    jobject v[] = {IpDomain, BOX(I, nPort)};
    return (jboolean) shim_long(e, SHIM(e, s, "CheckDeviceConnect", "(Ljava/lang/String;I)Z", 2, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_Start(JNIEnv *e, jobject s) {
    return (jboolean) shim_long(e, SHIM(e, s, "Start", "()Z", 0, NULL));
}
JNIEXPORT void JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_Stop(JNIEnv *e, jobject s) {
    SHIM(e, s, "Stop", "()V", 0, NULL);
}
JNIEXPORT void JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_Quit(JNIEnv *e, jobject s) {
    SHIM(e, s, "Quit", "()V", 0, NULL);
}
JNIEXPORT void JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_setLogDebug(JNIEnv *e, jobject s, jboolean isUseFile) {
    jobject v[] = {BOX(Z, isUseFile)};
    SHIM(e, s, "setLogDebug", "(Z)V", 1, v);
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_setLanIps(JNIEnv *e, jobject s, jstring Ips) {
    jobject v[] = {Ips};
    return (jboolean) shim_long(e, SHIM(e, s, "setLanIps", "(Ljava/lang/String;)Z", 1, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_SetSuperUserPassword(JNIEnv *e, jobject s, jint ConnId, jlong UserLevel, jstring szSuperPassword, jstring szUserPassword, jlong param) {
    jobject v[] = {BOX(I, ConnId), BOX(J, UserLevel), szSuperPassword, szUserPassword, BOX(J, param)};
    return (jint) shim_long(e, SHIM(e, s, "SetSuperUserPassword", "(IJLjava/lang/String;Ljava/lang/String;J)I", 5, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_ModifyCloudStorageEncryptByPwd(JNIEnv *e, jobject s, jint ConnId, jstring szCurrentPassword, jstring szNewPassword, jlong param) {
    jobject v[] = {BOX(I, ConnId), szCurrentPassword, szNewPassword, BOX(J, param)};
    return (jint) shim_long(e, SHIM(e, s, "ModifyCloudStorageEncryptByPwd", "(ILjava/lang/String;Ljava/lang/String;J)I", 4, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_ModifyCloudStorageEncryptByAccount(JNIEnv *e, jobject s, jint ConnId, jlong UserLevel, jstring szUserPassword, jstring szCurrentPassword, jlong param) {
    jobject v[] = {BOX(I, ConnId), BOX(J, UserLevel), szUserPassword, szCurrentPassword, BOX(J, param)};
    return (jint) shim_long(e, SHIM(e, s, "ModifyCloudStorageEncryptByAccount", "(IJLjava/lang/String;Ljava/lang/String;J)I", 5, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_FindCloudStorageEncryptPwd(JNIEnv *e, jobject s, jint ConnId, jlong UserLevel, jstring szUserPassword, jlong param) {
    jobject v[] = {BOX(I, ConnId), BOX(J, UserLevel), szUserPassword, BOX(J, param)};
    return (jint) shim_long(e, SHIM(e, s, "FindCloudStorageEncryptPwd", "(IJLjava/lang/String;J)I", 4, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_GetPTZInfo(JNIEnv *e, jobject s, jint ConnId, jint nChl, jint nCookie, jlong param) {
    jobject v[] = {BOX(I, ConnId), BOX(I, nChl), BOX(I, nCookie), BOX(J, param)};
    return (jint) shim_long(e, SHIM(e, s, "GetPTZInfo", "(IIIJ)I", 4, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_QueryCloudStorageEncryptStatus(JNIEnv *e, jobject s, jint ConnId, jlong param) {
    jobject v[] = {BOX(I, ConnId), BOX(J, param)};
    return (jint) shim_long(e, SHIM(e, s, "QueryCloudStorageEncryptStatus", "(IJ)I", 2, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_GetAuthorizationCode(JNIEnv *e, jobject s, jint ConnId, jint nChl, jlong param) {
    jobject v[] = {BOX(I, ConnId), BOX(I, nChl), BOX(J, param)};
    return (jint) shim_long(e, SHIM(e, s, "GetAuthorizationCode", "(IIJ)I", 3, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_RequestApiTransport(JNIEnv *e, jobject s, jint ConnId, jbyteArray pInput, jint nInputLen, jlong param) {
    jobject v[] = {BOX(I, ConnId), pInput, BOX(I, nInputLen), BOX(J, param)};
    return (jint) shim_long(e, SHIM(e, s, "RequestApiTransport", "(I[BIJ)I", 4, v));
}
JNIEXPORT jbyteArray JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_GetTransportEncryptKey(JNIEnv *e, jobject s, jint ConnId) {
    jobject v[] = {BOX(I, ConnId)};
    return (jbyteArray) SHIM(e, s, "GetTransportEncryptKey", "(I)[B", 1, v);
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_ConnectNatServer(JNIEnv *e, jobject s, jstring ServerIpDomain) {
    jobject v[] = {ServerIpDomain};
    return (jboolean) shim_long(e, SHIM(e, s, "ConnectNatServer", "(Ljava/lang/String;)Z", 1, v));
}
JNIEXPORT void JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_DisConnectNatServer(JNIEnv *e, jobject s) {
    SHIM(e, s, "DisConnectNatServer", "()V", 0, NULL);
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_ChangeToKeyFramePlay(JNIEnv *e, jobject s, jint connTaskId, jlong utc, jint nChl, jboolean bIsByFrameRate) {
    jobject v[] = {BOX(I, connTaskId), BOX(J, utc), BOX(I, nChl), BOX(Z, bIsByFrameRate)};
    return (jboolean) shim_long(e, SHIM(e, s, "ChangeToKeyFramePlay", "(IJIZ)Z", 4, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_ChangeToKeyFramePlayRewind(JNIEnv *e, jobject s, jint connTaskId, jlong utc, jint nChl, jboolean bIsByFrameRate) {
    jobject v[] = {BOX(I, connTaskId), BOX(J, utc), BOX(I, nChl), BOX(Z, bIsByFrameRate)};
    return (jboolean) shim_long(e, SHIM(e, s, "ChangeToKeyFramePlayRewind", "(IJIZ)Z", 4, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_RequestPTZ3DControl(JNIEnv *e, jobject s, jint connId, jint type, jint x, jint y, jint z) {
    jobject v[] = {BOX(I, connId), BOX(I, type), BOX(I, x), BOX(I, y), BOX(I, z)};
    return (jboolean) shim_long(e, SHIM(e, s, "RequestPTZ3DControl", "(IIIII)Z", 5, v));
}
JNIEXPORT jstring JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_GetEncryptPassword(JNIEnv *e, jobject s, jint ConnId) {
    jobject v[] = {BOX(I, ConnId)};
    return (jstring) SHIM(e, s, "GetEncryptPassword", "(I)Ljava/lang/String;", 1, v);
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_ChangeLiveStream(JNIEnv *e, jobject s, jint connTaskId, jint nChl, jint nStreamChl, jstring user, jstring pwd, jint nStreamType, jint nTransFor, jint nReserve1, jint nReserve2) {
    jobject v[] = {BOX(I, connTaskId), BOX(I, nChl), BOX(I, nStreamChl), user, pwd, BOX(I, nStreamType), BOX(I, nTransFor), BOX(I, nReserve1), BOX(I, nReserve2)};
    return (jboolean) shim_long(e, SHIM(e, s, "ChangeLiveStream", "(IIILjava/lang/String;Ljava/lang/String;IIII)Z", 9, v));
}
JNIEXPORT jstring JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_GetReqLiveStatInfo(JNIEnv *e, jobject s, jint connTaskId) {
    jobject v[] = {BOX(I, connTaskId)};
    return (jstring) SHIM(e, s, "GetReqLiveStatInfo", "(I)Ljava/lang/String;", 1, v);
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_CloseLiveAudio(JNIEnv *e, jobject s, jint connTaskId) {
    jobject v[] = {BOX(I, connTaskId)};
    return (jboolean) shim_long(e, SHIM(e, s, "CloseLiveAudio", "(I)Z", 1, v));
}
JNIEXPORT jboolean JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_OpenLiveAudio(JNIEnv *e, jobject s, jint connTaskId) {
    jobject v[] = {BOX(I, connTaskId)};
    return (jboolean) shim_long(e, SHIM(e, s, "OpenLiveAudio", "(I)Z", 1, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_SnapLivePictureTask(JNIEnv *e, jobject s, jint connId, jint channelNo, jlong param) {
    jobject v[] = {BOX(I, connId), BOX(I, channelNo), BOX(J, param)};
    return (jint) shim_long(e, SHIM(e, s, "SnapLivePictureTask", "(IIJ)I", 3, v));
}
JNIEXPORT jint JNICALL Java_com_beldevo_netclientprotocol_NetClientProtocol_Subscribe(JNIEnv *e, jobject s, jint connId, jstring jsonText, jboolean sub, jlong param) {
    jobject v[] = {BOX(I, connId), jsonText, BOX(Z, sub), BOX(J, param)};
    return (jint) shim_long(e, SHIM(e, s, "Subscribe", "(ILjava/lang/String;ZJ)I", 4, v));
}
