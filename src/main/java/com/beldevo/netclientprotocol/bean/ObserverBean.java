/*
 * Holds one observer callback together with a pUserParam object and an autoDestroy flag. Each
 * public constructor sets exactly one of the three observer fields and leaves the other two null.
 * A reader therefore calls the getter that matches the kind it stored, and gets null from the
 * other two. The setters can replace any field later, and nothing stops more than one observer
 * from being set at once.
 */
package com.beldevo.netclientprotocol.bean;

import com.beldevo.netclientprotocol.NetClientProtocol.CNetClientConnectStateObserver;
import com.beldevo.netclientprotocol.NetClientProtocol.CNetClientNatServerObserver;
import com.beldevo.netclientprotocol.NetClientProtocol.CNetClientTaskResultObserver;

public class ObserverBean {
    private CNetClientConnectStateObserver connectStateObserver;
    private CNetClientTaskResultObserver cNetClientTaskResultObserver;
    private CNetClientNatServerObserver cNetClientNatServerObserver;
    private Object pUserParam;
    /**
     * The initializer only matters for the private constructor, because every public constructor
     * overwrites this value.
     */
    private boolean autoDestroy = false;

    public ObserverBean(CNetClientTaskResultObserver cNetClientTaskResultObserver, Object pUserParam, boolean autoDestroy) {
        this.cNetClientTaskResultObserver = cNetClientTaskResultObserver;
        this.pUserParam = pUserParam;
        this.autoDestroy = autoDestroy;
    }

    public ObserverBean(CNetClientConnectStateObserver connectStateObserver, Object pUserParam, boolean autoDestroy) {
        this.connectStateObserver = connectStateObserver;
        this.pUserParam = pUserParam;
        this.autoDestroy = autoDestroy;
    }

    public ObserverBean(CNetClientNatServerObserver cNetClientNatServerObserver, Object pUserParam, boolean autoDestroy) {
        this.cNetClientNatServerObserver = cNetClientNatServerObserver;
        this.pUserParam = pUserParam;
        this.autoDestroy = autoDestroy;
    }

    /**
     * Leaves every field null and autoDestroy false, and can only be called from inside this
     * class.
     */
    private ObserverBean() {
    }

    /**
     * Autoboxes the primitive field, so the returned Boolean is never null even though the return
     * type allows it.
     */
    public Boolean getAutoDestroy() {
        return autoDestroy;
    }

    public CNetClientConnectStateObserver getConnectStateObserver() {
        return connectStateObserver;
    }

    public CNetClientNatServerObserver getcNetClientNatServerObserver() {
        return cNetClientNatServerObserver;
    }

    public CNetClientTaskResultObserver getcNetClientTaskResultObserver() {
        return cNetClientTaskResultObserver;
    }

    public Object getpUserParam() {
        return pUserParam;
    }

    public void setAutoDestroy(boolean autoDestroy) {
        this.autoDestroy = autoDestroy;
    }

    public void setConnectStateObserver(CNetClientConnectStateObserver connectStateObserver) {
        this.connectStateObserver = connectStateObserver;
    }

    public void setcNetClientNatServerObserver(CNetClientNatServerObserver cNetClientNatServerObserver) {
        this.cNetClientNatServerObserver = cNetClientNatServerObserver;
    }

    public void setcNetClientTaskResultObserver(CNetClientTaskResultObserver cNetClientTaskResultObserver) {
        this.cNetClientTaskResultObserver = cNetClientTaskResultObserver;
    }

    public void setpUserParam(Object pUserParam) {
        this.pUserParam = pUserParam;
    }
}
