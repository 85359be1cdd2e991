/*
 * Queues push requests by type and runs them through a PushTaskWorker thread. enqueue builds a
 * TaskType and inserts it under the lock in ascending type order, starting a worker thread
 * whenever running is false. The worker takes tasks from the front, reads socket replies into the
 * shared buffer, parses each reply with xmlParser into defaultInfo and passes the outcome to the
 * listener. While paused is true, the worker keeps tasks queued without sending them.
 */
package com.zalvolio.sdk.pushv1sdk.push;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import log.PushLogger;

public final class PushTaskPool {
    public byte[] buffer;
    public PushMessageHeader.DefaultInfo defaultInfo;
    public final ReentrantLock lock;
    public PushSocketListener listener;
    public boolean paused;
    public boolean running;
    public final ArrayList tasks;
    public final PushTaskWorker worker;
    public SAXParser xmlParser;

    public PushTaskPool(PushSocketListener pushSocketListener) {
        this.lock = new ReentrantLock();
        this.tasks = new ArrayList();
        this.running = false;
        this.buffer = new byte[20480];
        this.xmlParser = null;
        this.defaultInfo = null;
        this.paused = false;
        this.worker = new PushTaskWorker(this);
        this.listener = pushSocketListener;
        // If the parser cannot be created, the error is logged and xmlParser stays null, so every
        // later reply parse throws and the worker reports code -1.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The reply handlers match elements by local name.
        factory.setNamespaceAware(true);
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
            // the platform parser may not support these features
        }
        try {
            this.xmlParser = factory.newSAXParser();
        } catch (Exception e) {
            PushLogger.logException(e);
        }
        this.defaultInfo = new PushMessageHeader.DefaultInfo();
        this.paused = false;
    }

    public final synchronized void enqueue(int typeValue, String address, int port, String message, long interval, Object userParam) {
        // The worker stops itself once the queue stays empty; running is read and set under the
        // lock it stops under, so a task added meanwhile is never left without a worker.
        this.lock.lock();
        if (!this.running) {
            this.running = true;
            new Thread(this.worker, "PushTaskPool " + System.currentTimeMillis()).start();
        }
        int size = this.tasks.size();
        PushMessageHeader.TaskType taskType = new PushMessageHeader.TaskType();
        taskType.setTypeValue(typeValue);
        taskType.setAddress(address);
        taskType.setPort(port);
        taskType.setMessage(message);
        taskType.setInterval(interval);
        taskType.setUserParam(userParam);
        // keep the queue ordered by task type
        int index = 0;
        // Equal types go after the ones already queued, so tasks of one type keep their arrival
        // order; for example, with types 257, 260, 260 queued, a new 258 is inserted at index 1
        // and a new 260 is appended.
        while (true) {
            if (index >= size) {
                this.tasks.add(taskType);
                break;
            } else if (typeValue < ((PushMessageHeader.TaskType) this.tasks.get(index)).getTypeValue()) {
                this.tasks.add(index, taskType);
                break;
            } else {
                index++;
            }
        }
        this.lock.unlock();
    }
}
