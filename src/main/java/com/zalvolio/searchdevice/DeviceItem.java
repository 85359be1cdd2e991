/*
 * Holds what one multicast search reply says about a device and builds it through
 * getDeviceItemByMultiCastReplyInfo, which returns null when no product-type label can be built.
 * The factory first decodes the version and label, then fills name, address and port, the device
 * type, the MAC, the packed IPv4 fields and the text fields. After that, handleMulticastActive and
 * then handlePasswordLevel set the password and DHCP fields. Because handlePasswordLevel runs
 * last, password levels 1 to 3 override the limits that the activation step set. Static helpers
 * convert between packed ints and dotted IPv4 text, and between MAC bytes and colon-separated hex.
 */
package com.zalvolio.searchdevice;

import android.text.TextUtils;

import app.util.ConcatAndCallUtils;

import com.zalvolio.searchdevice.internal.DeviceType;
import com.zalvolio.searchdevice.internal.MultiCastReplyInfo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 搜索到设备信息
 */
public class DeviceItem implements Serializable {
    /**
     * Used for every byte-array-to-String decode, each of which can throw
     * UnsupportedEncodingException up to the factory.
     */
    private static final String CHARSET_NAME_UTF_8 = "UTF-8";
    private String mDeviceName = "";//设备名称
    private String mDeviceVersion = "";//设备版本号
    private String mDeviceAddress = "";//连接地址
    /**
     * Set by the factory through changeDeviceType before handleMulticastActive reads it.
     */
    private SearchDeviceType mDeviceType;//设备类型
    private int mServerType = 0;//服务器类型
    /**
     * Stays at 80 only until populateBasicDeviceInfo copies the reply's HTTP port.
     */
    private int mPort = 80;//http端口
    private String mProductType;//产品类型
    private String macAddress;//mac 地址
    /**
     * A value of 1 selects the activation branch in handleMulticastActive.
     */
    private int bySupportMulticatActive;//是否支持激活
    /**
     * Stays 0 unless handleMulticastActive or handlePasswordLevel assigns it.
     */
    private int minPwdLen = 0;//密码最小长度
    private int maxPwdLen = 0;//密码最大长度
    private String mAPVersion = "";//ap热点版本号
    private String productModel = "";//产品型号
    private String productSN = "";//产品序列号
    private String netmask = "";//子网掩码
    private String route = "";//路由
    private String dns1Server = "";//dns1
    private String dns2Server = "";//dns2
    private String secondIp = "";//备用ip
    private String secondNetMask = "";//备用ip的子网掩码
    private int isDhcpValid = 0;//是否可以操作dhcp
    private int isPasswordLevelValid = 0;//是否可以操作密码
    /**
     * handlePasswordLevel sets this to 1, 2 or 4 for levels 1, 2 and 3.
     */
    private int byPwdSymbolNum = 0;//密码mask字段
    /**
     * The factory replaces an empty reply name with "admin".
     */
    private String activeUserName = "";//激活的用户名
    private int ipMode;
    private int netPort;
    private int channelNum;
    private int deviceActivated;
    /**
     * The factory fills this with the same colon-hex MAC string as macAddress.
     */
    private String deviceId;
    private int bySetIpVersion;
    private int bySupportOpenDhcp;

    /**
     * @return 设备类型
     */
    public static SearchDeviceType changeDeviceType(int type, int productType, int serverType) {
        // Compares the raw type with DeviceType ordinals, so it depends on that enum's declaration
        // order. A DVR-family reply with serverType 1 is reported as NVR. An NVR-family reply with
        // productType 0x2000 or more, for example 0x2001, is reported as DVR.
        if (type == DeviceType.PRODUCT_DVR.ordinal()) {
            if (serverType == 1) {
                return SearchDeviceType.DEVICE_TYPE_NVR;
            } else {
                return SearchDeviceType.DEVICE_TYPE_DVR;
            }
        } else if (type == DeviceType.PRODUCT_IPC.ordinal()) {
            return SearchDeviceType.DEVICE_TYPE_IPC;
        } else if (type == DeviceType.PRODUCT_NVR.ordinal()) {
            if (productType >= 0x2000) {
                return SearchDeviceType.DEVICE_TYPE_DVR;
            } else {
                return SearchDeviceType.DEVICE_TYPE_NVR;
            }
        } else {
            return SearchDeviceType.DEVICE_TYPE_UNKNOWN;
        }
    }

    /**
     * @return 产品类型
     */
    private static String buildProductType(MultiCastReplyInfo info) throws UnsupportedEncodingException {
        // Byte fields are decoded as UTF-8 and trimmed, which also strips trailing NUL padding. A
        // DVR-family reply with servertype 2 yields null, and so does any unmatched device type.
        // The factory drops those replies.
        String szProductType = null;
        String szProductTypeTail = null;
        if (info.getDeviceType() == DeviceType.PRODUCT_DVR.ordinal()) {
            if (info.getServertype() == 1) {
                szProductType = "NVR";
            } else if (info.getServertype() == 2) {
                szProductType = null;
            } else {
                szProductType = "DVR";
            }
        } else if (info.getDeviceType() == DeviceType.PRODUCT_IPC.ordinal()) {
            // An IPC reply with a blank name falls back to "IPC".
            szProductType = new String(info.getSzProductType(), CHARSET_NAME_UTF_8).trim();
            if (TextUtils.isEmpty(szProductType)) {
                szProductType = "IPC";
            }
        } else if (info.getDeviceType() == DeviceType.PRODUCT_NVR.ordinal()) {
            szProductType = new String(info.getSzProductType(), CHARSET_NAME_UTF_8).trim();
            szProductTypeTail = new String(info.getSzProductTypeTail(), CHARSET_NAME_UTF_8).trim();
            // If the name is blank, the 0x2000 threshold chooses the label, matching the DVR/NVR
            // split in changeDeviceType.
            if (TextUtils.isEmpty(szProductType)) {
                if (info.getProductType() < 0x2000) {
                    szProductType = "New NVR";
                } else {
                    szProductType = "New DVR";
                }
            }
            // Only the NVR branch appends the trimmed tail text to the name.
            return ConcatAndCallUtils.concat(szProductType, szProductTypeTail);
        } else {
            return szProductType;
        }
        // Reached only by the DVR and IPC branches.
        return szProductType;
    }




    /**
     * @return 版本号
     */
    private static String buildVersionString(int version) {
        String result;
        // Shifts bind tighter than &, so each byte is shifted down and then masked, which drops
        // sign extension for the top byte.
        int major = version >> 24 & 0xFF;
        int minor = version >> 16 & 0xFF;
        int patch = version >> 8 & 0xFF;
        int build = version & 0xFF;
        // A build byte of 0 or 255 omits the build part. For example, 0x01020300 gives "1.2.3" and
        // 0x01020305 gives "1.2.3.b5".
        if (build == 0) {
            result = String.format(Locale.US, "%d.%d.%d", major, minor, patch);
        } else if (build == 255) {
            result = String.format(Locale.US, "%d.%d.%d", major, minor, patch);
        } else {
            result = String.format(Locale.US, "%d.%d.%d.b%d", major, minor, patch,
                    build);
        }
        return result;
    }

    /**
     * 实例化设备信息
     */
    public static DeviceItem getDeviceItemByMultiCastReplyInfo(MultiCastReplyInfo info) throws UnsupportedEncodingException {
        //版本号
        String deviceVersion = buildVersionString(info.getSoftver());
        //产品类型
        String productType = buildProductType(info);
        // Replies whose label is null produce no item at all.
        if (productType == null) {
            return null;
        }
        DeviceItem item = new DeviceItem();
        //基本信息展示处理
        populateBasicDeviceInfo(item, info);
        // populateBasicDeviceInfo has already set name, address and port. handleMulticastActive
        // may later replace the name.
        item.setDeviceVersion(deviceVersion);
        item.setProductType(productType);
        //设备类型
        item.setDeviceType(changeDeviceType(info.getDeviceType(), info.getProductType(), info.getServertype()));
        //读取mac地址
        item.setMacAddress(macToString(info.getMacAddr()));

        //设置通道数量
        item.setChannelNum(info.getUcChannelNum());
        //设置是否激活
        item.setDeviceActivated(info.getDeviceActivated());
        //设置设备ID
        item.setDeviceId(macToString(info.getMacAddr()));

        //是否支持远程激活
        item.setBySupportMulticatActive(info.getBySupportMulticatActive());

        //设置版本
        item.setBySetIpVersion(info.getBySupportMulticatActive());
        //支持dhcp开关
        item.setBySupportOpenDhcp(info.getBySupportMulticatActive());


        //获取网络地址 子网掩码
        item.setNetmask(intToBinaryString(info.getNetmask()));
        //默认网关
        item.setRoute(intToBinaryString(info.getRoute()));
        //默认DNS地址
        item.setDns1Server(intToBinaryString(info.getDwDNSServer1()));
        // All packed addresses go through intToBinaryString, so the lowest byte becomes the first
        // octet.
        item.setDns2Server(intToBinaryString(info.getDwDNSServer2()));
        //设备备用ipv4地址
        item.setSecondIp(intToBinaryString(info.getDwSecondIP()));
        //设备备用子网掩码地址
        item.setSecondNetMask(intToBinaryString(info.getDwSecondMask()));
        //设置ip模式
        item.setIpMode(info.getUcIPMode());
        //设置端口
        item.setNetPort(info.getNetport());
        //设备p2p号
        String productSN = new String(info.getSzDeviceP2pId(), CHARSET_NAME_UTF_8).trim();
        // The device P2P id is stored as the serial number.
        item.setProductSN(productSN);
        //激活用户名
        String szActiveUserName = new String(info.getSzActiveUserName(), CHARSET_NAME_UTF_8).trim();
        item.setActiveUserName(szActiveUserName);
        // The name is trimmed before this check, so a reply of only spaces or NULs also becomes
        // "admin".
        if (item.getActiveUserName().isEmpty()) {
            item.setActiveUserName("admin");
        }
        //处理激活
        handleMulticastActive(item, info);
        //处理密码等级
        handlePasswordLevel(item, info);
        // Password fields reflect handlePasswordLevel whenever the reply's level is 1, 2 or 3.
        // Otherwise they reflect handleMulticastActive.
        return item;
    }

    /**
     * 处理激活
     */
    private static void handleMulticastActive(DeviceItem item, MultiCastReplyInfo info) throws UnsupportedEncodingException {
        // Reads the flag copied from the reply earlier in the factory, so that copy must come
        // first. In this branch the activation name replaces the basic name. Zero limits from the
        // reply default to 1, 16 and mask 1.
        if (item.bySupportMulticatActive == 1) {
            item.setDeviceName(new String(info.getSzDevName(), CHARSET_NAME_UTF_8).trim());
            item.setMinPwdLen(info.getByMinPwdLen() == 0 ? 1 : info.getByMinPwdLen());// 密码最小长度
            item.setMaxPwdLen(info.getByMaxPwdLen() == 0 ? 16 : info.getByMaxPwdLen());// 密码最大长度
            item.setByPwdSymbolNum(info.getByPwdSymbolNum() == 0 ? 1 : info.getByPwdSymbolNum());//密码mask字段
            item.setAPVersion(new String(info.getSzAPVersion(), CHARSET_NAME_UTF_8).trim());
            item.setProductModel(new String(info.getSzProductModel(), CHARSET_NAME_UTF_8).trim());
            item.setIsDhcpValid(1);
            item.setIsPasswordLevelValid(1);
        } else {
            item.setIsPasswordLevelValid(0);
            // Relies on the device type already being set. A non-activating IPC keeps minPwdLen
            // and maxPwdLen at 0 unless handlePasswordLevel sets them.
            if (item.getDeviceType() == SearchDeviceType.DEVICE_TYPE_IPC) {//ipc的dhcp都可操作
                item.setIsDhcpValid(1);
            } else {
                item.setIsDhcpValid(0);
                item.setMinPwdLen(1);// 密码最小长度
                item.setMaxPwdLen(16);// 密码最大长度
                item.setByPwdSymbolNum(1);//密码mask字段
            }
        }
    }

    /**
     * 处理密码等级
     */
    private static void handlePasswordLevel(DeviceItem item, MultiCastReplyInfo info) {
        // Any level other than 1, 2 or 3 leaves the values from handleMulticastActive untouched.
        if (info.getCustomerAdminPasswdLevel() == 1) {
            item.setMinPwdLen(1);// 密码最小长度
            item.setMaxPwdLen(16);// 密码最大长度
            item.setByPwdSymbolNum(1);//密码mask字段
        } else if (info.getCustomerAdminPasswdLevel() == 2) {
            item.setMinPwdLen(8);// 密码最小长度
            item.setMaxPwdLen(16);// 密码最大长度
            item.setByPwdSymbolNum(2);//密码mask字段
        } else if (info.getCustomerAdminPasswdLevel() == 3) {
            item.setMinPwdLen(8);// 密码最小长度
            item.setMaxPwdLen(16);// 密码最大长度
            item.setByPwdSymbolNum(4);//密码mask字段
        }
    }

    /**
     * @return int转string
     */
    public static String intToBinaryString(int i) {
        String string = String.valueOf((i & 0xFF)) + "." + String.valueOf((i & 0xFFFF) >>> 8) + "."
                + String.valueOf((i & 0xFFFFFF) >>> 16) + "." + String.valueOf(i >>> 24);
        return string;
    }

    /**
     * @return ip转int
     */
    public static int ipToInt(String ip) {
        if (ip.isEmpty()) {
            return 0;
        }
        String[] netIpArray = ip.split("\\.");
        int ipInt = 0;
        for (int i = 0; i < netIpArray.length; i++) {
            ipInt |= Integer.parseInt(netIpArray[i]) << (24 - (8 * i));
        }
        return ipInt;
    }

    /**
     * @return mac转byte
     */
    public static byte[] macStringToBytes(String mac) {
        // A null input, a length other than 17 or a part count other than 6 returns the fresh
        // array without parsing. A non-hex part throws NumberFormatException.
        byte[] macByte = new byte[6];
        if (mac == null || mac.length() != 17) {
            return macByte;
        }
        String[] macSplit = mac.split(":");
        if (macSplit.length != 6) return macByte;
        for (int i = 0; i < macSplit.length; i++) {
            // Parses each part as base-16, then narrows it to a byte, so "AA" is stored as -86.
            macByte[i] = (byte) (Integer.parseInt(macSplit[i], 16));
        }
        return macByte;
    }

    /**
     * mac地址转字符串格式
     */
    private static String macToString(byte[] mac) {
        // Masking with 0xFF keeps negative bytes to two hex digits, so -86 prints as "AA". An
        // empty array leaves the builder empty, and substring(1) then throws.
        StringBuilder s = new StringBuilder();
        for (byte b : mac) {
            s.append(":").append(String.format("%02X", (b & 0xFF)));
        }
        return s.substring(1);
    }

    /**
     * 基本信息展示处理
     */
    private static void populateBasicDeviceInfo(DeviceItem item, MultiCastReplyInfo info) throws UnsupportedEncodingException {
        // Gives the first name. handleMulticastActive overwrites it when activation is supported.
        item.setDeviceName(new String(info.getDevName(), CHARSET_NAME_UTF_8).trim());
        // The reply's packed IP becomes the address string through intToBinaryString.
        item.setServerAddress(intToBinaryString(info.getIpaddr()));
        item.setPort(info.getnHttpPort());
    }







    public String getAPVersion() {
        return mAPVersion;
    }

    public String getActiveUserName() {
        return activeUserName;
    }

    public int getByPwdSymbolNum() {
        return byPwdSymbolNum;
    }

    public int getBySetIpVersion() {
        return bySetIpVersion;
    }

    public int getBySupportMulticatActive() {
        return bySupportMulticatActive;
    }

    public int getBySupportOpenDhcp() {
        return bySupportOpenDhcp;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getDeviceActivated() {
        return deviceActivated;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return 设备名字
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * @return 设备类型
     */
    public SearchDeviceType getDeviceType() {
        return mDeviceType;
    }


    public String getDeviceVersion() {
        return mDeviceVersion;
    }

    public String getDns1Server() {
        return dns1Server;
    }

    public String getDns2Server() {
        return dns2Server;
    }

    public int getIpMode() {
        return ipMode;
    }

    public int getIsDhcpValid() {
        return isDhcpValid;
    }

    public int getIsPasswordLevelValid() {
        return isPasswordLevelValid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMaxPwdLen() {
        return maxPwdLen;
    }

    public int getMinPwdLen() {
        return minPwdLen;
    }

    public int getNetPort() {
        return netPort;
    }

    public String getNetmask() {
        return netmask;
    }

    public int getPort() {
        return mPort;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductSN() {
        return productSN;
    }

    /**
     * @return 产品类型
     */
    public String getProductType() {
        return mProductType;
    }

    public String getRoute() {
        return route;
    }

    public String getSecondIp() {
        return secondIp;
    }

    public String getSecondNetMask() {
        return secondNetMask;
    }

    /**
     * Returns the device's address, not a separate server field.
     */
    public String getServerAddress() {
        return mDeviceAddress;
    }

    public int getServerType() {
        return mServerType;
    }

    public void setAPVersion(String APVersion) {
        this.mAPVersion = APVersion;
    }

    public void setActiveUserName(String activeUserName) {
        this.activeUserName = activeUserName;
    }

    public void setByPwdSymbolNum(int byPwdSymbolNum) {
        this.byPwdSymbolNum = byPwdSymbolNum;
    }

    public void setBySetIpVersion(int bySetIpVersion) {
        this.bySetIpVersion = bySetIpVersion;
    }

    public void setBySupportMulticatActive(int bySupportMulticatActive) {
        this.bySupportMulticatActive = bySupportMulticatActive;
    }

    public void setBySupportOpenDhcp(int bySupportOpenDhcp) {
        this.bySupportOpenDhcp = bySupportOpenDhcp;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setDeviceActivated(int deviceActivated) {
        this.deviceActivated = deviceActivated;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @param deviceName 设置设备名字
     */
    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    /**
     * @param deviceType 设置设备类型
     */
    public void setDeviceType(SearchDeviceType deviceType) {
        this.mDeviceType = deviceType;
    }

    /**
     * @param deviceVersion 配置设备版本
     */
    public void setDeviceVersion(String deviceVersion) {
        this.mDeviceVersion = deviceVersion;
    }

    public void setDns1Server(String dns1Server) {
        this.dns1Server = dns1Server;
    }

    public void setDns2Server(String dns2Server) {
        this.dns2Server = dns2Server;
    }

    public void setIpMode(int ipMode) {
        this.ipMode = ipMode;
    }

    public void setIsDhcpValid(int isDhcpValid) {
        this.isDhcpValid = isDhcpValid;
    }

    public void setIsPasswordLevelValid(int isPasswordLevelValid) {
        this.isPasswordLevelValid = isPasswordLevelValid;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMaxPwdLen(int maxPwdLen) {
        this.maxPwdLen = maxPwdLen;
    }

    public void setMinPwdLen(int minPwdLen) {
        this.minPwdLen = minPwdLen;
    }

    public void setNetPort(int netPort) {
        this.netPort = netPort;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    /**
     * @param port 配置端口
     */
    public void setPort(int port) {
        this.mPort = port;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductSN(String productSN) {
        this.productSN = productSN;
    }

    /**
     * @param productType 配置产品类型
     */
    public void setProductType(String productType) {
        this.mProductType = productType;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setSecondIp(String secondIp) {
        this.secondIp = secondIp;
    }

    public void setSecondNetMask(String secondNetMask) {
        this.secondNetMask = secondNetMask;
    }

    /**
     * @param serverAddress 配置设备地址
     */
    public void setServerAddress(String serverAddress) {
        this.mDeviceAddress = serverAddress;
    }

    /**
     * @param serverType 配置设备 Server类型
     */
    public void setServerType(int serverType) {
        this.mServerType = serverType;
    }

    @Override
    public String toString() {
        // Prints only the first nine fields, not the network or password fields.
        final StringBuilder sb = new StringBuilder("DeviceItem{");
        sb.append("mDeviceName='").append(mDeviceName).append('\'');
        sb.append(", mDeviceVersion='").append(mDeviceVersion).append('\'');
        sb.append(", mDeviceAddress='").append(mDeviceAddress).append('\'');
        sb.append(", mDeviceType=").append(mDeviceType);
        sb.append(", mServerType=").append(mServerType);
        sb.append(", mPort=").append(mPort);
        sb.append(", mProductType='").append(mProductType).append('\'');
        sb.append(", macAddress='").append(macAddress).append('\'');
        sb.append(", bySupportMulticatActive='").append(bySupportMulticatActive).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
