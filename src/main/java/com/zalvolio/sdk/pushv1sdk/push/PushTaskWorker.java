/*
 * Worker loop that drains the pool's task queue, runs each request as a blocking socket exchange
 * and routes the parsed result to the pool's listener. run takes the front task under the pool
 * lock and calls sendRequest, which writes an 8-byte header, the UTF-8 message and a zero byte.
 * readResponse then fills the pool's shared buffer until the length announced in the reply header
 * has arrived. The reply is parsed with the pool's SAX parser for a result code, and the listener,
 * which must be a PushMessageSocket, is called by task type and outcome. The loop stops itself
 * after several empty checks.
 */
package com.zalvolio.sdk.pushv1sdk.push;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.dom4j.tree.DefaultDocument;

import com.zalvolio.module.pushsdk.manager.PushResultCallback;
import com.zalvolio.sdk.pushv1sdk.push.config.PushConfigXml;
import log.LogPrinter;
import log.PushLogger;
import util.LocalStore;
import util.SpUtils;

public final class PushTaskWorker implements Runnable {
    /**
     * Pool supplying the lock, queue, reply buffer, XML parser and listener this worker uses.
     */
    public final PushTaskPool taskPool;

    public PushTaskWorker(PushTaskPool pushTaskPool) {
        this.taskPool = pushTaskPool;
    }

    /**
     * Sleeps delayMillis first, then connects using timeoutMillis as both the connect and the read
     * timeout, sends one framed packet and waits for one framed reply. Returns the reply body
     * without its trailing byte, or a one-byte array on any exception, bad header or early end of
     * stream; callers treat a length above 1 as success. Example: a 10-byte payload goes out as 19
     * bytes (8 header, 10 body, 1 zero), with the header length set to 11.
     */
    public final byte[] sendRequest(String host, int port, byte[] payload, long delayMillis, int timeoutMillis) {
        SystemClock.sleep(delayMillis);
        AtomicBoolean complete = new AtomicBoolean(false);
        int responseLength;
        try (Socket socket = new Socket()) {
            InetSocketAddress socketAddress = new InetSocketAddress(host, port);
            socket.setSoTimeout(timeoutMillis);
            socket.connect(socketAddress, timeoutMillis);
            PushLogger.logger.e("PushTaskPool", "Push ConnectSocket success, server:%s, port:%d", host, port);
            InputStream inputStream = socket.getInputStream();
            DataOutputStream socketOutput = new DataOutputStream(socket.getOutputStream());
            PushMessageHeader.PushHead pushHead = new PushMessageHeader.PushHead();
            pushHead.setHeadFlag(943208504);
            // body plus the trailing zero byte
            pushHead.setLen(payload.length + 1);
            ByteArrayOutputStream packetBytes = new ByteArrayOutputStream();
            DataOutputStream packetOutput = new DataOutputStream(packetBytes);
            // Only the first 8 bytes of the serialized head are written, matching the 8-byte
            // offset at which the reply body is read back.
            packetOutput.write(pushHead.serialize(), 0, 8);
            packetOutput.write(payload);
            packetOutput.writeByte(0);
            socketOutput.write(packetBytes.toByteArray(), 0, packetBytes.size());
            socketOutput.flush();
            packetBytes.close();
            packetOutput.close();
            // readResponse leaves the reply in the pool's buffer and returns the header length;
            // complete is set only when the whole body has arrived.
            responseLength = readResponse(inputStream, complete);
            socket.shutdownInput();
            socket.shutdownOutput();
            socketOutput.close();
            inputStream.close();
        } catch (Throwable th) {
            PushLogger.logException(th);
            return new byte[1];
        }
        // Example: a header length of 11 copies buffer bytes 8 to 17 into a 10-byte body, skipping
        // the header and the final byte; a length of 1 gives an empty body, which the run loop
        // counts as a failed attempt.
        if (complete.get() && responseLength >= 1) {
            int bodyLength = responseLength - 1;
            byte[] body = new byte[bodyLength];
            PushTaskPool pushTaskPool = this.taskPool;
            System.arraycopy(pushTaskPool.buffer, 8, body, 0, bodyLength);
            // A buffer grown for a large reply is replaced with a fresh 20480-byte one once the
            // body has been copied out, so the larger array is not kept.
            if (pushTaskPool.buffer.length > 20480) {
                pushTaskPool.buffer = new byte[20480];
            }
            return body;
        }
        return new byte[1];
    }

    /**
     * Reads into the pool's buffer at the running offset until the header, parsed once more than 8
     * bytes are in, shows that its length of bytes has followed it. Returns the header length, or
     * 0 if the stream ends before a header. A bad flag, a length outside 1 to Integer.MAX_VALUE -
     * 8 or an early end leaves complete false.
     */
    public final int readResponse(InputStream inputStream, AtomicBoolean complete) throws IOException {
        PushMessageHeader.PushHead pushHead = null;
        int received = 0;
        int length = 0;
        do {
            PushTaskPool pushTaskPool = this.taskPool;
            byte[] buffer = pushTaskPool.buffer;
            // Reads may arrive in any sizes; each one appends at received, so a header split
            // across reads is still assembled.
            int read = inputStream.read(buffer, received, buffer.length - received);
            if (read == -1) {
                return length;
            }
            received += read;
            if (received > 8 && pushHead == null) {
                pushHead = PushMessageHeader.PushHead.deserialize(pushTaskPool.buffer, 0);
                length = pushHead.getLen();
                // The upper bound keeps length + 8 from overflowing int when the buffer is sized
                // below.
                if (pushHead.getHeadFlag() != 943208504 || length < 1 || length > Integer.MAX_VALUE - 8) {
                    return length;
                }
                // grow the buffer so that the 8-byte header and the whole body fit
                if (length + 8 > pushTaskPool.buffer.length) {
                    // Example: with a 20480-byte buffer and a header length of 30000, the bytes
                    // received so far are copied into a new 30008-byte array that replaces the
                    // pool's buffer, and later reads continue at received.
                    byte[] receivedBytes = new byte[received];
                    System.arraycopy(pushTaskPool.buffer, 0, receivedBytes, 0, received);
                    byte[] grownBuffer = new byte[length + 8];
                    System.arraycopy(receivedBytes, 0, grownBuffer, 0, received);
                    pushTaskPool.buffer = grownBuffer;
                }
            }
            if (pushHead != null && pushHead.getHeadFlag() != 943208504) {
                return length;
            }
        } while (pushHead == null || pushHead.getLen() > received - 8);
        complete.compareAndSet(false, true);
        return length;
    }

    /**
     * Builds a new dom4j reader for each parse, with external entity features turned off; it is
     * used for the type 262 reply and the type 261 request text.
     */
    private static SAXReader newXmlReader() {
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
            // the underlying parser may not support these features
        }
        return reader;
    }

    @Override
    public final void run() {
        PushTaskPool pool = this.taskPool;
        pool.running = true;
        int idleCount = 0;
        while (pool.running) {
            ReentrantLock lock = pool.lock;
            lock.lock();
            ArrayList tasks = pool.tasks;
            int size = tasks.size();
            lock.unlock();
            if (size == 0) {
                // idleCount counts back-to-back empty rounds and resets to 0 after any round that
                // saw tasks, whether one ran or the pool was paused. Trace: empty rounds with
                // idleCount 0 to 4 each sleep 1 ms, and the sixth empty round rechecks under the
                // lock and returns.
                int nextIdleCount = idleCount + 1;
                // stop the worker after a few idle rounds, unless a task came in meanwhile
                if (idleCount >= 5) {
                    lock.lock();
                    boolean idle = tasks.isEmpty();
                    if (idle) {
                        pool.running = false;
                    }
                    lock.unlock();
                    if (idle) {
                        return;
                    }
                }
                SystemClock.sleep(1L);
                idleCount = nextIdleCount;
                continue;
            }
            // While paused, tasks stay queued and the worker keeps polling; it never stops in this
            // state, because the queue is not empty.
            if (pool.paused) {
                SystemClock.sleep(1L);
            } else {
                lock.lock();
                PushMessageHeader.TaskType task;
                // The size was read under an earlier lock, so the queue is checked again before
                // the front task, the one with the lowest type value, is removed.
                if (!tasks.isEmpty()) {
                    task = (PushMessageHeader.TaskType) tasks.get(0);
                    PushLogger.logger.e("PushTaskPool", "Push start request task type:%d, interval:%d, msg:%s,",
                            task.getTypeValue(), task.getInterval(), task.getMessage());
                    tasks.remove(0);
                } else {
                    task = null;
                }
                lock.unlock();
                if (task == null) {
                    SystemClock.sleep(1L);
                } else {
                    byte[] response = null;
                    int code;
                    try {
                        long startTime = System.currentTimeMillis();
                        int timeout;
                        int attempts;
                        // A task carrying a user parameter gets one attempt with a 15000 ms
                        // timeout; others get up to three with 30000 ms. Each attempt first sleeps
                        // the task's interval inside sendRequest, so three failed attempts with
                        // interval 5000 spend at least 15000 ms sleeping on top of any timeouts.
                        if (task.getUserParam() != null) {
                            timeout = 15000;
                            attempts = 1;
                        } else {
                            attempts = 3;
                            timeout = 30000;
                        }
                        while (attempts > 0) {
                            attempts--;
                            response = sendRequest(task.getAddress(), task.getPort(),
                                    task.getMessage().getBytes(StandardCharsets.UTF_8), task.getInterval(), timeout);
                            // A reply of length 1 or less is the failure signal from sendRequest;
                            // after the last failed attempt, response holds that short array.
                            if (response.length > 1) {
                                break;
                            }
                            PushLogger.logger.e("PushTaskPool", "Push retry request task type = " + task.getTypeValue());
                        }
                        LogPrinter logger = PushLogger.logger;
                        logger.e("PushTaskPool", "Push end request task type = " + task.getTypeValue() + ", time = "
                                + (System.currentTimeMillis() - startTime) + ", reqData = "
                                + task.getMessage() + ", rpyData = " + new String(response));
                        logger.e(PushTaskWorker.class.getSimpleName(),
                                task.getAddress() + ":" + task.getPort() + "---" + task.getTypeValue() + ",data = "
                                + new String(response, StandardCharsets.UTF_8));
                        // A fresh DefaultInfo per reply serves as the SAX handler, so the code
                        // read afterwards comes only from this reply; a missing parser or an
                        // unparseable reply throws, and the catch sets the code to -1.
                        pool.defaultInfo = new PushMessageHeader.DefaultInfo();
                        ByteArrayInputStream responseStream = new ByteArrayInputStream(response);
                        pool.xmlParser.parse(responseStream, pool.defaultInfo);
                        code = pool.defaultInfo.getCode();
                    } catch (Exception e) {
                        PushLogger.logException(e);
                        code = -1;
                    }
                    Pair<Integer, byte[]> result = new Pair<>(code, response);
                    int resultCode = result.first;
                    byte[] data = result.second;
                    // on failure the original request is handed back
                    if (resultCode != 0) {
                        data = task.getMessage().getBytes(StandardCharsets.UTF_8);
                    }
                    PushSocketListener listener = pool.listener;
                    if (listener != null) {
                        int typeValue = task.getTypeValue();
                        String address = task.getAddress();
                        int port = task.getPort();
                        String message = task.getMessage();
                        Object userParam = task.getUserParam();
                        // The listener must be a PushMessageSocket; any other implementation fails
                        // this cast.
                        PushMessageSocket handler = (PushMessageSocket) listener;
                        String summary = (data == null ? "nullData" : new String(data)) + ",code = " + resultCode;
                        LogPrinter logger = PushLogger.logger;
                        logger.e("PushMessageSocket:", summary);
                        String text = "";
                        // Failure branch, skipped entirely unless the handler has a connection.
                        // Types 263 and 264 get an empty device config, and 267, 268 and 255 are
                        // only logged. Type 257 reports onFailed with the code to a
                        // PushResultCallback user parameter when a client exists. Every other type
                        // is requeued through retryTask with the session interval, except that 260
                        // and 262 are requeued only while connected.
                        if (resultCode != 0) {
                            if (handler.getConnection() != null) {
                                if (typeValue == 263) {
                                    handler.handleDevConfig("");
                                } else if (typeValue == 264) {
                                    handler.handleDevConfig("");
                                } else if (typeValue != 267 && typeValue != 268 && typeValue != 255) {
                                    if (typeValue == 257) {
                                        if (handler.getClient() != null && userParam instanceof PushResultCallback) {
                                            if (resultCode == 0) {
                                                ((PushResultCallback) userParam).onSuccess();
                                            } else {
                                                ((PushResultCallback) userParam).onFailed(resultCode);
                                            }
                                        }
                                    } else {
                                        PushSessionInfo sessionInfo = handler.getSessionInfo();
                                        if (typeValue != 260 && typeValue != 262) {
                                            handler.retryTask(typeValue, address, port, message, sessionInfo.interval, userParam);
                                        } else if (handler.getConnected()) {
                                            handler.retryTask(typeValue, address, port, message, sessionInfo.interval, userParam);
                                        } else {
                                            handler.log("PushTaskReply:" + typeValue + "," + resultCode);
                                        }
                                    }
                                } else {
                                    handler.log("onRecvLineResp");
                                }
                            }
                        } else if (typeValue != 259) {
                            if (typeValue == 257) {
                                // Type 257 serializes an empty config list and wraps the result in
                                // a DevPushCfgs element; if serialize throws, text stays empty and
                                // nothing is logged or saved.
                                ArrayList configs = new ArrayList<>();
                                try {
                                    String serialized = PushConfigXml.serialize(configs);
                                    Locale locale = Locale.US;
                                    text = "<DevPushCfgs>" + serialized + "</DevPushCfgs>";
                                } catch (Exception e) {
                                    PushLogger.logException(e);
                                }
                                if (!TextUtils.isEmpty(text)) {
                                    handler.log(text.getBytes().length + " message = " + text);
                                    // Saving is skipped once SendAllPushMsg is true, which a
                                    // successful type 258 reply sets below; the flag reads false
                                    // until then.
                                    if (!SpUtils.getInstance().preferences.getBoolean("SendAllPushMsg", false)) {
                                        handler.saveDevConfigs(text);
                                    }
                                }
                                if (handler.getClient() != null && userParam instanceof PushResultCallback) {
                                    if (resultCode == 0) {
                                        ((PushResultCallback) userParam).onSuccess();
                                    } else {
                                        ((PushResultCallback) userParam).onFailed(resultCode);
                                    }
                                }
                            } else if (typeValue == 260) {
                                int length = data.length;
                            } else if (typeValue == 262) {
                                // Type 262 treats the reply as XML and passes its Results element
                                // on only when the ResponseCode text parses as 0; a missing
                                // element, a non-numeric or nonzero code, or unparseable XML
                                // leaves the handler uncalled.
                                String offlineMessage = new String(data);
                                logger.e("PushMessageSocket:", "ParseOfflineMessage:%s", offlineMessage);
                                if (!TextUtils.isEmpty(offlineMessage)) {
                                    try {
                                        Element root = ((DefaultDocument) newXmlReader()
                                                .read(new StringReader(offlineMessage))).getRootElement();
                                        if (root != null) {
                                            Element results = root.element("Results");
                                            if (results != null) {
                                                Node codeNode = results.element("ResponseCode");
                                                if (codeNode != null) {
                                                    checkCode: {
                                                        try {
                                                            if (Integer.parseInt(codeNode.getStringValue()) != 0) {
                                                                break checkCode;
                                                            }
                                                        } catch (NumberFormatException e) {
                                                            break checkCode;
                                                        }
                                                        handler.handleOfflineResults(results, userParam);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (DocumentException e) {
                                        PushLogger.logException(e);
                                    }
                                }
                            } else if (typeValue == 261) {
                                // Type 261 reads the push type and token from the request message
                                // it sent, not from the reply, under Params and then
                                // AppPushTypeCfg. Missing PushType or PushToken elements become
                                // empty strings, values are trimmed, and the pair is saved before
                                // onSuccess. If the message is not well-formed XML, a
                                // PushResultCallback gets onFailed(-1) instead; if Params or
                                // AppPushTypeCfg is missing, neither callback is called.
                                if (message != null) {
                                    try {
                                        Element root = ((DefaultDocument) newXmlReader()
                                                .read(new StringReader(message))).getRootElement();
                                        if (root != null) {
                                            Element params = root.element("Params");
                                            if (params != null) {
                                                Element pushTypeConfig = params.element("AppPushTypeCfg");
                                                if (pushTypeConfig != null) {
                                                    Node pushTypeNode = pushTypeConfig.element("PushType");
                                                    String pushType;
                                                    if (pushTypeNode != null) {
                                                        pushType = pushTypeNode.getStringValue();
                                                    } else {
                                                        pushType = "";
                                                    }
                                                    Node pushTokenNode = pushTypeConfig.element("PushToken");
                                                    String pushToken;
                                                    if (pushTokenNode != null) {
                                                        pushToken = pushTokenNode.getStringValue();
                                                    } else {
                                                        pushToken = "";
                                                    }
                                                    PushMessageSocket$LastPushType lastPushType = new PushMessageSocket$LastPushType(null);
                                                    lastPushType.pushType = pushType == null ? "" : pushType.trim();
                                                    if (pushToken != null) {
                                                        text = pushToken.trim();
                                                    }
                                                    lastPushType.tokenId = text;
                                                    handler.saveLastPushType(lastPushType);
                                                    if (handler.getClient() != null && userParam instanceof PushResultCallback) {
                                                        ((PushResultCallback) userParam).onSuccess();
                                                    }
                                                }
                                            }
                                        }
                                    } catch (DocumentException e) {
                                        if (handler.getClient() != null && userParam instanceof PushResultCallback) {
                                            ((PushResultCallback) userParam).onFailed(-1);
                                        }
                                        PushLogger.logException(e);
                                    }
                                }
                            } else if (typeValue == 263) {
                                logger.e("PushMessageSocket:", "TASK_GET_DEV_CFG = ".concat(new String(data)));
                                // Types 263 and 264 hand the full reply text to handleDevConfig,
                                // the same call the failure branch makes with an empty string.
                                handler.handleDevConfig(new String(data));
                            } else if (typeValue == 258) {
                                SpUtils.getInstance().preferences.edit().putBoolean("SendAllPushMsg", true).apply();
                            } else if (typeValue == 264) {
                                logger.e("PushMessageSocket:", "TASK_GET_DEV_CFG = ".concat(new String(data)));
                                handler.handleDevConfig(new String(data));
                            } else if (typeValue == 265) {
                                // Type 265 saves only what extractDevPushCfgs returns from the
                                // reply, while type 266 logs the same extraction without saving
                                // it.
                                String normalized = LocalStore.extractDevPushCfgs(new String(data));
                                logger.e("PushMessageSocket:", "TASK_ACCOUNT_SAVE_ALL_DEV_CFG " + normalized);
                                handler.saveDevConfigs(normalized);
                            } else if (typeValue == 266) {
                                logger.e("PushMessageSocket:",
                                        "TASK_UPDATE_DEV_INFO " + LocalStore.extractDevPushCfgs(new String(data)));
                            } else if (typeValue != 267 && typeValue != 268 && typeValue != 255) {
                                handler.log("PushTaskReply1:" + typeValue + "," + resultCode);
                            } else {
                                handler.log("onRecvLineResp");
                            }
                        }
                    }
                }
            }
            idleCount = 0;
        }
    }
}
