/*
 * Plain holder for a push server's host, port, interval, channel list and token list.
 */
package com.zalvolio.sdk.pushv1sdk.push;

import java.util.ArrayList;

public final class PushSessionInfo {
    public ArrayList channels;
    public long interval;
    public int port;
    public String serverHost;
    public ArrayList tokens;
}
