/*
 * Gathers every address on every network the ConnectivityManager reports, one IpInfo per link
 * address. Each entry carries the interface name, the address text, whether it is IPv6 or
 * link-local, and a transport label taken from the network's capabilities. IpList is a separate
 * Gson-mapped holder for IPv4 and IPv6 string lists.
 */
package com.beldevo.superlive2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.google.gson.annotations.SerializedName;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class IpUtils {
    private static final String TYPE_CELLULAR = "CELLULAR";
    private static final String TYPE_ETHERNET = "ETHERNET";
    private static final String TYPE_UNKNOWN = "UNKNOWN";
    private static final String TYPE_VPN = "VPN";
    private static final String TYPE_WIFI = "WIFI";

    public static class IpInfo {
        public String interfaceName;
        public String ipAddress;
        public boolean isIpv6;
        public boolean isLinkLocal;
        public String transportType;

        public IpInfo(String interfaceName, String ipAddress, boolean isIpv6, boolean isLinkLocal, String transportType) {
            this.interfaceName = interfaceName;
            this.ipAddress = ipAddress;
            this.isIpv6 = isIpv6;
            this.isLinkLocal = isLinkLocal;
            this.transportType = transportType;
        }
    }

    /**
     * Gson reads and writes these lists under the keys ipv4List and ipv6List.
     */
    public static class IpList {
        @SerializedName("ipv4List")
        public List<String> ipV4List = new LinkedList();
        @SerializedName("ipv6List")
        public List<String> ipV6List = new LinkedList();
    }

    /**
     * Returns an empty list rather than null when there are no networks, and a network with
     * several addresses yields several entries that share its interface name and transport.
     */
    public static List<IpInfo> getAllDeviceIps(Context context) {
        String ipAddress;
        ArrayList ipInfos = new ArrayList();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        Network[] allNetworks = connectivityManager.getAllNetworks();
        // A null network array ends the scan early with the empty list.
        if (allNetworks == null) {
            return ipInfos;
        }
        for (Network network : allNetworks) {
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // Networks whose link properties or capabilities come back null are skipped whole,
            // since both are needed to fill an IpInfo.
            if (linkProperties != null && networkCapabilities != null) {
                String interfaceName = linkProperties.getInterfaceName();
                String transportType = getTransportType(networkCapabilities);
                for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
                    InetAddress address = linkAddress.getAddress();
                    // IPv4 text is used as returned, while IPv6 text is trimmed at the first '%',
                    // so "fe80::1%wlan0" becomes "fe80::1".
                    boolean isIpv6 = address instanceof Inet6Address;
                    if (!isIpv6) {
                        ipAddress = address.getHostAddress();
                    } else {
                        // Strip the scope id suffix ("%iface") from IPv6 addresses
                        String hostAddress = address.getHostAddress();
                        if (hostAddress != null && hostAddress.contains("%")) {
                            hostAddress = hostAddress.substring(0, hostAddress.indexOf("%"));
                        }
                        ipAddress = hostAddress;
                    }
                    // Link-local is read from the address itself, so an IPv4 169.254.x.x address
                    // is flagged too.
                    ipInfos.add(new IpInfo(interfaceName, ipAddress, isIpv6, address.isLinkLocalAddress(), transportType));
                }
            }
        }
        return ipInfos;
    }

    private static String getTransportType(NetworkCapabilities networkCapabilities) {
        // Checks run in order Wi-Fi (1), cellular (0), Ethernet (3), VPN (4), so a network
        // reporting both Wi-Fi and VPN is labelled WIFI.
        return networkCapabilities.hasTransport(1) ? TYPE_WIFI : networkCapabilities.hasTransport(0) ? TYPE_CELLULAR : networkCapabilities.hasTransport(3) ? TYPE_ETHERNET : networkCapabilities.hasTransport(4) ? TYPE_VPN : TYPE_UNKNOWN;
    }
}
