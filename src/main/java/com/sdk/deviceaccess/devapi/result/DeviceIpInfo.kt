package com.sdk.deviceaccess.devapi.result

/** Details about one network adapter's configuration. */
class DeviceIpInfo {
    /** NIC type. */
    var nicType = NicType.NETWORK_1
    /** Whether the IP group is in use. */
    var ipGroupSwitch = false
    /** Whether DHCP is enabled. */
    var isDhcp = true
    /** Static IP address. */
    var staticIpAddress = ""
    /** Static subnet mask. */
    var staticIpMask = ""
    /** Static gateway. */
    var staticIpRoute = ""
    /** DHCP address. */
    var dhcpIpAddress = ""
    /** DHCP subnet mask. */
    var dhcpIpMask = ""
    /** DHCP gateway. */
    var dhcpIpRoute = ""
    /** Primary DNS server. */
    var dnsServer1 = ""
    /** Secondary DNS server. */
    var dnsServer2 = ""
    /** MAC address. */
    var mac = ""
}
