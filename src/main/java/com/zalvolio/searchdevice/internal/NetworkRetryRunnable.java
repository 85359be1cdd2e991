/*
 * Runs one of two deferred tasks, chosen by taskType, using loosely typed fields that run() casts
 * to the types each mode expects. Mode 0 forwards the count, owner, observer and query text to
 * PartnerSearchDevice.bridgeQueryNvrPasswordSecurity. Any other mode runs a store task under the
 * sender's sync guard. If a network is connected it sends the request at once; otherwise it runs a
 * retry task under the same guard. A SynchronizationException reschedules the request with the
 * next attempt number, and the callback Runnable runs last in every case.
 */
package com.zalvolio.searchdevice.internal;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.media3.exoplayer.y_2;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.zalvolio.searchdevice.observer.OnPasswordSecurityObserver;

import io.flutter.plugins.webviewflutter.f_2;

import java.util.Objects;

import events.Logger2;

import persistence.LogFormatter;
import persistence.SynchronizedStore;

import sync.DownloadCallbacks;

import upload.ChannelErrorFactory;
import upload.FunctionHolder;

public final class NetworkRetryRunnable implements Runnable {
    /**
     * 0 selects the NVR password-security query; every other value selects the send-or-retry path.
     */
    public final int taskType;

    /**
     * PartnerSearchDevice in mode 0, FunctionHolder otherwise; the unchecked cast throws
     * ClassCastException in run() if the caller passes the wrong type.
     */
    public final Object owner;

    /**
     * String query text in mode 0, Logger2 request otherwise.
     */
    public final Object payload;

    public final int retryCount;

    /**
     * OnPasswordSecurityObserver in mode 0, otherwise a Runnable completion action.
     */
    public final Object callback;

    public NetworkRetryRunnable(Object owner, Object payload, int retryCount, Object callback, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.payload = payload;
        this.retryCount = retryCount;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                int count = this.retryCount;
                OnPasswordSecurityObserver obs = (OnPasswordSecurityObserver) this.callback;
                PartnerSearchDevice.bridgeQueryNvrPasswordSecurity(count, (PartnerSearchDevice) this.owner, obs, (String) this.payload);
                break;
            }
            default: {
                Logger2 req = (Logger2) this.payload;
                int attempt = this.retryCount;
                Runnable action = (Runnable) this.callback;
                FunctionHolder sender = (FunctionHolder) this.owner;
                DownloadCallbacks dl = sender.syncGuard;
                try {
                    LogFormatter ser = sender.store;
                    // Fails fast with a NullPointerException before building the store task; the
                    // finally block still runs the completion action.
                    Objects.requireNonNull(ser);
                    f_2 storeTask = new f_2(ser, 16);
                    ((SynchronizedStore) dl).runSynchronized(storeTask);
                    // getActiveNetworkInfo returns null when there is no active network, so the
                    // null check guards the connected test.
                    NetworkInfo nif = ((ConnectivityManager) sender.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    if (nif != null && nif.isConnected()) {
                        sender.sendRequest(req, attempt);
                        // This break leaves the switch from inside try, but the finally block
                        // still runs the completion action first.
                        break;
                    }
                    // Offline path: the request is not sent now and is handed to a retry task
                    // under the sync guard.
                    y_2 retryTask = new y_2(sender, req, attempt);
                    ((SynchronizedStore) dl).runSynchronized(retryTask);
                }
                catch (SynchronizationException unused) {
                    // Synchronization failed: schedule the request again with the next attempt number
                    ChannelErrorFactory scheduler = sender.scheduler;
                    // For example, a failed attempt 2 is scheduled again as attempt 3.
                    int nextAttempt = attempt + 1;
                    scheduler.schedule(req, nextAttempt, false);
                }
                finally {
                    // Runs whichever way the try block ends: after a send, after the offline
                    // retry, after a rescheduled failure, or before an unchecked exception
                    // propagates.
                    action.run();
                }

            }
        }

    }
}
