/*
 * Sends one framed request over an already connected socket, reads the framed reply into the
 * session's shared buffer, sets an AtomicBoolean when the reply is complete and returns the
 * reply's declared body length. sendDataSync builds a TcpConnectTask from this session and the
 * caller's data, then runs it. The buffer must be allocated before sendPushRequest is called, and
 * each call overwrites what the previous one left there.
 */
package com.zalvolio.sdk.pushv1sdk.push;

import com.zalvolio.sdk.pushv1sdk.push.bean.ServerInfo;
import com.zalvolio.sdk.pushv1sdk.push.bean.UserData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import log.PushLogger;

/**
 * TCP会话，执行TCP连接发送请求并读取返回值
 */
public final class PushTcpSession {

    public ExecutorService executor;

    /**
     * Receive area for sendPushRequest: each reply is read from index 0, so the header fills the
     * first 8 bytes and the body follows.
     */
    public byte[] buffer;

    /** Whether the last request to the push-service directory was answered. */
    public volatile boolean isTcpConnected;

    /**
     * Asks the push-service directory (after delayMillis) and hands its answer to the manager:
     * the push servers to connect to, or a retry.
     */
    public void sendDataSync(long delayMillis, ServerInfo serverInfo, UserData userData, PushManager.Companion companion) {
        // run() is called directly, so the task runs synchronously on the caller's thread and is
        // not passed to executor.
        new TcpConnectTask(this, delayMillis, serverInfo, userData, companion).run();
    }

    /**
     * 【检查设备推送状态】发送用户数据并检查是否推送成功
     *
     * @return 应答包头中的数据长度，如果出错返回0
     */
    public static int sendPushRequest(PushTcpSession pushTcpSession, Socket socket, ServerInfo proxyInfo, UserData userData, AtomicBoolean isPushSuccess) {

        int result = 0;
        // Closing a socket's streams also closes the socket, so the socket can carry only one
        // request.
        try (InputStream is = socket.getInputStream();
             DataOutputStream os = new DataOutputStream(socket.getOutputStream());
             ByteArrayOutputStream bos = new ByteArrayOutputStream();
             DataOutputStream dos = new DataOutputStream(bos)) {

            //发送命令
            PushMessageHeader.PushHead pushHead = new PushMessageHeader.PushHead();
            pushHead.setHeadFlag(943208504);
            // The length counts the trailing zero byte: 10 data bytes give a length of 11 and a
            // 19-byte frame.
            pushHead.setLen(userData.getData().length + 1);

            dos.write(pushHead.serialize(), 0, 8);
            dos.write(userData.getData());
            dos.writeByte(0);

            os.write(bos.toByteArray(), 0, bos.size());
            os.flush();

            int total_recv = 0;
            int willRecvLength=0;
            boolean isComplete = false;
            PushMessageHeader.PushHead recvHead = null;
            while (true) {
                int recv_len = is.read(pushTcpSession.buffer, total_recv, pushTcpSession.buffer.length - total_recv);
                if (recv_len == -1) {
                    break;
                }
                total_recv += recv_len;
                if (total_recv>=8){
                    //收到至少8个字节后解析包头获取长度
                    if (recvHead==null){
                        recvHead = PushMessageHeader.PushHead.deserialize(pushTcpSession.buffer,0);
                        willRecvLength=recvHead.getLen();
                    }
                }
                if (recvHead!=null&&recvHead.getHeadFlag()!=943208504){
                    break;
                }
                // The reply is complete once the declared body has arrived after the 8 header
                // bytes: a declared length of 20 completes at 28 bytes read.
                if (recvHead!=null&&willRecvLength<=total_recv-8){
                    isComplete = true;
                    break;
                }
            }

            // 只有完整收到应答时才算推送成功
            if (isComplete) {
                isPushSuccess.compareAndSet(false,true);
            }
            // The declared length is returned even if the reply ended early or had another flag;
            // it stays 0 if fewer than 8 bytes arrived.
            result = willRecvLength;
            socket.shutdownInput();
            socket.shutdownOutput();
        } catch (Exception e) {
            String reason = PushTcpSession.class.getSimpleName() + "TCPConnect " + proxyInfo.getAddress() + ":" + proxyInfo.getPort() + " error string " + e;

            PushLogger.logger.e("PushThreadPool", reason);
            PushLogger.logException(e);
            // On any failure the success flag is cleared, even if it was already set.
            isPushSuccess.compareAndSet(true,false);
            return result;
        }
        return result;

    }

}
