/*
 * Defers one of three PartnerSearchDevice password-security bridge calls until an executor runs
 * it, always passing the same device, query text and observer.
 */
package com.zalvolio.searchdevice.internal;

import com.zalvolio.searchdevice.observer.OnPasswordSecurityObserver;

public final class PasswordSecurityRunnable implements Runnable {
    /**
     * 0 selects the old query, 1 the IPC query ending in I, and any other value the plain IPC
     * query.
     */
    public final int mode;

    public final String queryText;

    public final PartnerSearchDevice device;

    public final OnPasswordSecurityObserver observer;

    public PasswordSecurityRunnable(int mode, PartnerSearchDevice device, OnPasswordSecurityObserver observer, String queryText) {
        this.mode = mode;
        this.device = device;
        this.queryText = queryText;
        this.observer = observer;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                String query = this.queryText;
                OnPasswordSecurityObserver obs = this.observer;
                // Each branch differs only in which static bridge method receives the three stored
                // arguments.
                PartnerSearchDevice.bridgeQueryOldPasswordSecurity(this.device, query, obs);
                break;
            }
            case 1: {
                String query = this.queryText;
                OnPasswordSecurityObserver obs = this.observer;
                PartnerSearchDevice.bridgeQueryIpcPasswordSecurityI(this.device, query, obs);
                break;
            }
            default: {
                String query = this.queryText;
                OnPasswordSecurityObserver obs = this.observer;
                PartnerSearchDevice.bridgeQueryIpcPasswordSecurity(this.device, query, obs);
            }
        }
    }
}
