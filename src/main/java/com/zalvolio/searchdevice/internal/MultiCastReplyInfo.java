/*
 * Holds one device's reply to a multicast search as flat fields and builds it from a raw packet.
 * deserialize walks the byte array once, in the order the fields are declared. It copies
 * fixed-size byte arrays directly and turns 2-, 4- and 8-byte groups into numbers through
 * ByteOrderUtil. A trailing extension block is read only when the array is longer than 240 bytes.
 * Getters and setters hand out and store the arrays themselves, so clone is how a caller gets an
 * independent copy, including a fresh MultiCastHead.
 */
package com.zalvolio.searchdevice.internal;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Implements Cloneable so that the super.clone call in clone() copies the fields instead of
 * throwing CloneNotSupportedException.
 */
public class MultiCastReplyInfo  implements Cloneable{
    /**
     * Starts as an empty head so deserialize can fill its three values in place; setMulHead
     * replaces this instance by reference rather than copying it.
     */
    private  MultiCastHead mulHead = new MultiCastHead();
    /**
     * The declared array lengths fix how many bytes deserialize consumes for each field, so
     * changing any one of them shifts every field read after it.
     */
    private  byte[] devName = new byte[20];/*设备名字*/
    private  byte[] macAddr = new byte[6];/*设备mac地址*/
    private  short netport;/*网络端口(客户端要调用该值，必须修改为网络字节序)*/
    private  int ipaddr;/*ip地址(客户端要调用该值，必须修改为网络字节序)*/
    private  int netmask;/*子网掩码(客户端要调用该值，必须修改为网络字节序)*/
    private  int route;/*网关(客户端要调用该值，必须修改为网络字节序)*/
    private  int softver;/*软件版本*/
    private  int softbuilddate;/*软件构建日期*/
    private  short nHttpPort;/*HTTP端口*/
    private  short nRTSPPort;/*RTSP端口*/
    private  int deviceType;/*硬件类型*/
    private  int productType;/*产品类型*/
    private  int kernelVersion;/*内核版本号*/
    private  int videoFormat;/*视频制式*/
    private  int devVer;/*设备版本*/

    /**
     * The only field filled from 8 bytes (through byte2long); every other numeric field takes 2 or
     * 4 bytes.
     */
    private  long ullSysStartTime;/*运行开始时间*/
    private  int ulSysRunningTime;/*系统运行时间*/
    private  byte softbeta;/*软件beta版本*/
    private  byte deviceActivated=0; /*设备是否已经被激活(客户端调用该值)*/
    private  byte customerAdminPasswdLevel;/*定制的admin用户\默认密码等级-初始化时需要*/
    private  byte httpType;/*nHttpPort = 路由器端口；httpType：0=标准端口；1=自定义端口*/
    private  int build;/*内部编译次数*/
    private  byte specialProductType;/*特殊产品类型*/
    /**
     * Never interpreted, but its 5 bytes still hold their place in the layout and are copied by
     * clone like any other array.
     */
    private  byte[] reserved2 = new byte[5];

    private  short nWsPort;/*ws端口(新ws插件)*/
    private  int servertype;/*0:domain, 1: ip*/
    private  int dwDNSServer1;/*DNS服务器1*/
    private  int dwDNSServer2;/*DNS服务器2*/
    private  int dwIPCameraNo;/*设备序列号*/
    private  byte bTraversOnline;/*穿越是否在线*/
    private  byte ucIsWIFI;/*是否支持WIFI 0:不支持; 1:支持*/
    private  byte ucStartAutoSearch;/*P2P穿越服务器是否开启搜索服务*/
    private  byte ucSupportAutoSearch;/*P2P穿越服务器是否支持开启搜索服务*/
    private  int dwSecondIP;/*设备第二IP*/
    private  int dwSecondMask;/*设备第二IP掩码*/
    private  byte ucDhcpcdStatus;/*设置DHCP项是否需要灰化*/
    private  byte ucLanguage;/*语言信息*/
    private  byte ucIPMode;/*ip:设置是静态IP还是动态IP 0:动态Ip 1:静态IP 2:DHCP*/
    private  byte ucStartPPPOE; /*PPPOE是否开启 0:不开启 1:开启*/

    private  byte[] szDeviceP2pId = new byte[16];/*设备P2P ID或者DDNS ID*/
    private  byte[] szHardwareVer = new byte[16];/*设备主硬件版本号(4位)*/
    private  byte[] bySearchUniqueID = new byte[6];/*搜索协议中的设备唯一标识ID*/
    private  byte[] reserved3 = new byte[2];
    private  byte[] szProductTypeTail = new byte[16];/*domain名，产品型号后缀*/
    private  byte[] szProductType = new byte[16];/*domain名，产品型号*/
    private  byte[] szManufacturery = new byte[16];/*厂商*/
    private  short ucChannelNum;/*通道数*/
    private  byte ucBindStatus;/*域名绑定状态(客户端不可填充)*/
    private  byte[] reserved4 = new byte[1];
    private  int dwCustomerID;/*域名归属客户ID*/
    private  byte[] reserved5 = new byte[2];
    /**
     * Last field of the base layout: its 2 bytes end 240 bytes after the start of the head.
     */
    private  byte[] nssflag= new byte[2];

    //我们的命令使用扩展
    private  byte bySupportMulticatActive = 0;/*该设备是否支持穿越协议，密码一致不通过穿越只能客户端搜索*/
    private  byte byMinPwdLen = 0;/*该设备密码最小长度*/
    private  byte byMaxPwdLen = 0;/*该设备密码最大长度*/
    private  byte byPwdSymbolNum = 0;/*该设备最少需要几种符号组合*/

    /**
     * These five 64-byte buffers plus the four single bytes above form a 324-byte extension, so a
     * full reply is 240 + 324 = 564 bytes. When a packet has no extension they keep their zeroed
     * contents.
     */
    private  byte[] szDevName= new byte[64];/*设备型号(客户端调用该值)*/
    private  byte[] szAPVersion= new byte[64];/*软件版本(客户端调用该值，软件版本+软件构建日期)*/
    private  byte[]  szProductModel= new byte[64];/*产品型号*/
    private  byte[]  szProductSN= new byte[64];/*该设备的序列号*/
    private  byte[] szActiveUserName = new byte[64];

    /**
     * super.clone copies every primitive field but shares every array and the head, so each
     * reference field is replaced below. An array field added to the class must be cloned here
     * too, or the copy and the original will share it. A null array or head makes this method
     * throw NullPointerException.
     */
    public MultiCastReplyInfo clone() {
        try {
            MultiCastReplyInfo tmp = (MultiCastReplyInfo) super.clone();


            // Builds a new head from the three values instead of cloning it, so changes to the
            // copy's head never reach this object's head.
            MultiCastHead head = mulHead;
            MultiCastHead newhead = new MultiCastHead();
            newhead.setCmd(head.getCmd());
            newhead.setHead(head.getHead());
            newhead.setVer(head.getVer());
            tmp.mulHead = newhead;

            // Each array clone copies all of its bytes, so the copy can be edited without touching
            // this object.
            tmp.devName=devName.clone();
            tmp.macAddr=macAddr.clone();
            tmp.reserved2=reserved2.clone();
            tmp.szDeviceP2pId=szDeviceP2pId.clone();
            tmp.szHardwareVer=szHardwareVer.clone();
            tmp.bySearchUniqueID=bySearchUniqueID.clone();
            tmp.reserved3=reserved3.clone();
            tmp.szProductTypeTail=szProductTypeTail.clone();
            tmp.szProductType=szProductType.clone();
            tmp.szManufacturery=szManufacturery.clone();
            tmp.reserved4=reserved4.clone();
            tmp.reserved5=reserved5.clone();
            tmp.nssflag=nssflag.clone();
            tmp.szDevName=szDevName.clone();
            tmp.szAPVersion=szAPVersion.clone();
            tmp.szProductModel=szProductModel.clone();
            tmp.szProductSN=szProductSN.clone();
            tmp.szActiveUserName=szActiveUserName.clone();

            return tmp;
        }
        catch (CloneNotSupportedException e) {
            //理论不可能
            throw new AssertionError();

        }
    }


    /**
     * Leaves every array at its declared length filled with zeros and every number at zero; a
     * field keeps that value when deserialize runs out of data before reaching it.
     */
    public MultiCastReplyInfo(){

    }
    /**
     * Parses objData into a new object, reading fields in the exact order they are declared; the
     * stream reads objData directly instead of a copy. A read into an array or into p stops early
     * at end of data and leaves the rest untouched. A readByte throws EOFException instead, which
     * reaches the caller unchecked. Whether the extension block is read depends on objData.length,
     * not on length.
     */
    public static MultiCastReplyInfo deserialize(byte[] objData, int length){
        try {
            ByteArrayInputStream  in = new ByteArrayInputStream(objData);
            DataInputStream  dis = new DataInputStream(in);
            // Every numeric conversion goes through this one helper, so its byte order applies to
            // every numeric field below.
            ByteOrderUtil g = new ByteOrderUtil();
            MultiCastReplyInfo obj=new MultiCastReplyInfo();

            int result =0;
            dis.read(objData, 0, length);
            // Scratch buffer reused for every numeric field; 8 bytes fits the largest,
            // ullSysStartTime. A 2- or 4-byte read overwrites only the front of p, so the bytes
            // after it keep values from earlier reads.
            byte[] p =new byte[8];

            //result struct mulHead
            dis.read(p, 0, 4);
            result = g.bytes2int(p);
            obj.mulHead.setHead(result);
            dis.read(p, 0, 4);
            result = g.bytes2int(p);
            obj.mulHead.setVer(result);
            dis.read(p, 0, 4);
            result = g.bytes2int(p);
            obj.mulHead.setCmd(result);
            dis.read(obj.devName, 0, obj.devName.length);
            dis.read(obj.macAddr, 0, obj.macAddr.length);
            // From here on the fields run back to back with no padding: netport starts 38 bytes
            // after the head's start (12 + 20 + 6).
            dis.read(p, 0, 2);

            obj.netport = g.bytes2short(p);
            dis.read(p, 0, 4);
            obj.ipaddr = g.bytes2int(p);
            dis.read(p, 0, 4);
            obj.netmask = g.bytes2int(p);
            dis.read(p, 0, 4);
            obj.route = g.bytes2int(p);
            dis.read(p, 0, 4);
            obj.softver = g.bytes2int(p);
            dis.read(p, 0, 4);
            obj.softbuilddate = g.bytes2int(p);
            dis.read(p, 0, 2);
            obj.nHttpPort = g.bytes2short(p);
            dis.read(p, 0, 2);
            obj.nRTSPPort = g.bytes2short(p);
            dis.read(p, 0, 4);
            obj.deviceType = g.bytes2int(p);
            dis.read(p, 0, 4);
            obj.productType = g.bytes2int(p);
            dis.read(p, 0, 4);
            obj.kernelVersion = g.bytes2int(p);
            dis.read(p, 0, 4);
            obj.videoFormat = g.bytes2int(p);
            dis.read(p, 0, 4);
            obj.devVer = g.bytes2int(p);
            // The one read that fills all 8 bytes of p, for byte2long.
            dis.read(p, 0, 8);
            obj.ullSysStartTime = g.byte2long(p);
            dis.read(p, 0, 4);
            obj.ulSysRunningTime = g.bytes2int(p);
            // Single-byte fields come straight from readByte. Unlike read, it throws EOFException
            // when no byte is left, so a packet cut short here aborts the whole parse.
            obj.softbeta = dis.readByte();
            obj.deviceActivated =dis.readByte();
            obj.customerAdminPasswdLevel =dis.readByte();
            obj.httpType =dis.readByte();
            dis.read(p, 0, 4);
            obj.build = g.bytes2int(p);
            obj.specialProductType =dis.readByte();
            // Reading the 5 reserved bytes keeps the position aligned, so nWsPort starts at offset
            // 110.
            dis.read(obj.reserved2, 0, obj.reserved2.length);
            dis.read(p, 0, 2);
            obj.nWsPort = g.bytes2short(p);
            dis.read(p, 0, 4);
            obj.servertype = p[0];
            obj.dwDNSServer1 = g.bytes2int(p);
            dis.read(p, 0, 4);
            obj.dwDNSServer2 = g.bytes2int(p);
            dis.read(p, 0, 4);
            obj.dwIPCameraNo = g.bytes2int(p);
            // Four flag bytes, two 4-byte addresses, then four more flag bytes: 16 bytes running
            // from offset 124 to 140.
            obj.bTraversOnline = dis.readByte();
            obj.ucIsWIFI = dis.readByte();
            obj.ucStartAutoSearch =dis.readByte();
            obj.ucSupportAutoSearch =dis.readByte();
            dis.read(p, 0, 4);
            obj.dwSecondIP = g.bytes2int(p);
            dis.read(p, 0, 4);
            obj.dwSecondMask = g.bytes2int(p);
            obj.ucDhcpcdStatus =dis.readByte();
            obj.ucLanguage =dis.readByte();
            obj.ucIPMode =dis.readByte();
            obj.ucStartPPPOE =dis.readByte();
            // Text and ID buffers are copied raw, with no decoding and no search for a terminator;
            // code turning them into strings has to work out where each value ends.
            dis.read(obj.szDeviceP2pId, 0, obj.szDeviceP2pId.length);
            dis.read(obj.szHardwareVer, 0, obj.szHardwareVer.length);
            dis.read(obj.bySearchUniqueID, 0, obj.bySearchUniqueID.length);
            dis.read(obj.reserved3, 0, obj.reserved3.length);
            dis.read(obj.szProductTypeTail, 0, obj.szProductTypeTail.length);
            dis.read(obj.szProductType, 0, obj.szProductType.length);
            dis.read(obj.szManufacturery, 0, obj.szManufacturery.length);
            // ucChannelNum takes 2 bytes here; ucBindStatus and the single reserved4 byte then
            // bring the offset to 232.
            dis.read(p, 0, 2);
            obj.ucChannelNum = g.bytes2short(p);
            obj.ucBindStatus =dis.readByte();
            dis.read(obj.reserved4, 0, obj.reserved4.length);
            dis.read(p, 0, 4);
            obj.dwCustomerID = g.bytes2int(p);
            dis.read(obj.reserved5, 0, obj.reserved5.length);
            // nssflag ends the base layout at byte 240 counted from the head, and the size test
            // below compares the whole array against that same figure.
            dis.read(obj.nssflag, 0, obj.nssflag.length);

            //我们的命令使用扩展
            if (objData.length >240){
                obj.bySupportMulticatActive =dis.readByte();
                obj.byMinPwdLen =dis.readByte();
                obj.byMaxPwdLen =dis.readByte();
                obj.byPwdSymbolNum =dis.readByte();
                dis.read(obj.szDevName, 0, obj.szDevName.length);
                dis.read(obj.szAPVersion, 0, obj.szAPVersion.length);
                dis.read(obj.szProductModel, 0, obj.szProductModel.length);
                dis.read(obj.szProductSN, 0, obj.szProductSN.length);
                dis.read(obj.szActiveUserName, 0, obj.szActiveUserName.length);
            }
            // Closing a byte-array stream frees nothing, and closing dis closes in a second time,
            // which also has no effect.
            in.close ();
            dis.close ();
            return  obj;
        } catch (IOException e) {
            // sneakyThrow never returns. The throw here only tells the compiler the method ends,
            // and the original IOException, such as an EOFException from a short packet, reaches
            // the caller unwrapped.
            throw MultiCastReplyInfo.<RuntimeException>sneakyThrow(e);
        }
    }

    public int getBuild() {
        return build;
    }

    public byte getByMaxPwdLen() {
        return byMaxPwdLen;
    }

    public byte getByMinPwdLen() {
        return byMinPwdLen;
    }

    public byte getByPwdSymbolNum() {
        return byPwdSymbolNum;
    }

    /**
     * Returns the stored array itself, so changes the caller makes show up in this object; the
     * same holds for every byte[] getter.
     */
    public byte[] getBySearchUniqueID() {
        return bySearchUniqueID;
    }

    public byte getBySupportMulticatActive() {
        return bySupportMulticatActive;
    }

    public byte getCustomerAdminPasswdLevel() {
        return customerAdminPasswdLevel;
    }

    public byte[] getDevName() {
        return devName;
    }

    public int getDevVer() {
        return devVer;
    }

    public byte getDeviceActivated() {
        return deviceActivated;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDwCustomerID() {
        return dwCustomerID;
    }

    public int getDwDNSServer1() {
        return dwDNSServer1;
    }

    public int getDwDNSServer2() {
        return dwDNSServer2;
    }

    public int getDwIPCameraNo() {
        return dwIPCameraNo;
    }

    public int getDwSecondIP() {
        return dwSecondIP;
    }

    public int getDwSecondMask() {
        return dwSecondMask;
    }

    public byte getHttpType() {
        return httpType;
    }

    public int getIpaddr() {
        return ipaddr;
    }

    public int getKernelVersion() {
        return kernelVersion;
    }

    public byte[] getMacAddr() {
        return macAddr;
    }

    /**
     * Returns the live head; clone is the way to get a separate one.
     */
    public MultiCastHead getMulHead() {
        return mulHead;
    }

    public int getNetmask() {
        return netmask;
    }

    /**
     * As a signed short, a port above 32767 comes back negative; getNetport() & 0xFFFF gives the
     * unsigned value.
     */
    public short getNetport() {
        return netport;
    }

    public byte[] getNssflag() {
        return nssflag;
    }

    public int getProductType() {
        return productType;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public byte[] getReserved3() {
        return reserved3;
    }

    public byte[] getReserved4() {
        return reserved4;
    }

    public byte[] getReserved5() {
        return reserved5;
    }

    public int getRoute() {
        return route;
    }

    public int getServertype() {
        return servertype;
    }

    public byte getSoftbeta() {
        return softbeta;
    }

    public int getSoftbuilddate() {
        return softbuilddate;
    }

    public int getSoftver() {
        return softver;
    }

    public byte getSpecialProductType() {
        return specialProductType;
    }

    public byte[] getSzAPVersion() {
        return szAPVersion;
    }

    public byte[] getSzActiveUserName() {
        return szActiveUserName;
    }

    public byte[] getSzDevName() {
        return szDevName;
    }

    public byte[] getSzDeviceP2pId() {
        return szDeviceP2pId;
    }

    public byte[] getSzHardwareVer() {
        return szHardwareVer;
    }

    public byte[] getSzManufacturery() {
        return szManufacturery;
    }

    public byte[] getSzProductModel() {
        return szProductModel;
    }

    public byte[] getSzProductSN() {
        return szProductSN;
    }

    public byte[] getSzProductType() {
        return szProductType;
    }

    public byte[] getSzProductTypeTail() {
        return szProductTypeTail;
    }

    public byte getUcBindStatus() {
        return ucBindStatus;
    }

    public short getUcChannelNum() {
        return ucChannelNum;
    }

    public byte getUcDhcpcdStatus() {
        return ucDhcpcdStatus;
    }

    public byte getUcIPMode() {
        return ucIPMode;
    }

    public byte getUcIsWIFI() {
        return ucIsWIFI;
    }

    public byte getUcLanguage() {
        return ucLanguage;
    }

    public byte getUcStartAutoSearch() {
        return ucStartAutoSearch;
    }

    public byte getUcStartPPPOE() {
        return ucStartPPPOE;
    }

    public byte getUcSupportAutoSearch() {
        return ucSupportAutoSearch;
    }

    public int getUlSysRunningTime() {
        return ulSysRunningTime;
    }

    public long getUllSysStartTime() {
        return ullSysStartTime;
    }

    public int getVideoFormat() {
        return videoFormat;
    }

    public byte getbTraversOnline() {
        return bTraversOnline;
    }

    /**
     * Same signedness as getNetport: port 40000 is stored as 40000 - 65536 = -25536.
     */
    public short getnHttpPort() {
        return nHttpPort;
    }

    public short getnRTSPPort() {
        return nRTSPPort;
    }

    public short getnWsPort() {
        return nWsPort;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public void setByMaxPwdLen(byte byMaxPwdLen) {
        this.byMaxPwdLen = byMaxPwdLen;
    }

    public void setByMinPwdLen(byte byMinPwdLen) {
        this.byMinPwdLen = byMinPwdLen;
    }

    public void setByPwdSymbolNum(byte byPwdSymbolNum) {
        this.byPwdSymbolNum = byPwdSymbolNum;
    }

    /**
     * Stores the caller's array itself, without copying or checking its length; clone later copies
     * whatever length it has. Passing null makes a later clone throw NullPointerException, and the
     * same holds for every byte[] setter.
     */
    public void setBySearchUniqueID(byte[] bySearchUniqueID) {
        this.bySearchUniqueID = bySearchUniqueID;
    }

    public void setBySupportMulticatActive(byte bySupportMulticatActive) {
        this.bySupportMulticatActive = bySupportMulticatActive;
    }

    public void setCustomerAdminPasswdLevel(byte customerAdminPasswdLevel) {
        this.customerAdminPasswdLevel = customerAdminPasswdLevel;
    }

    public void setDevName(byte[] devName) {
        this.devName = devName;
    }

    public void setDevVer(int devVer) {
        this.devVer = devVer;
    }

    public void setDeviceActivated(byte deviceActivated) {
        this.deviceActivated = deviceActivated;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDwCustomerID(int dwCustomerID) {
        this.dwCustomerID = dwCustomerID;
    }

    public void setDwDNSServer1(int dwDNSServer1) {
        this.dwDNSServer1 = dwDNSServer1;
    }

    public void setDwDNSServer2(int dwDNSServer2) {
        this.dwDNSServer2 = dwDNSServer2;
    }

    public void setDwIPCameraNo(int dwIPCameraNo) {
        this.dwIPCameraNo = dwIPCameraNo;
    }

    public void setDwSecondIP(int dwSecondIP) {
        this.dwSecondIP = dwSecondIP;
    }

    public void setDwSecondMask(int dwSecondMask) {
        this.dwSecondMask = dwSecondMask;
    }

    public void setHttpType(byte httpType) {
        this.httpType = httpType;
    }

    public void setIpaddr(int ipaddr) {
        this.ipaddr = ipaddr;
    }

    public void setKernelVersion(int kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public void setMacAddr(byte[] macAddr) {
        this.macAddr = macAddr;
    }

    /**
     * Stored by reference; a null head makes clone throw NullPointerException when it reads the
     * three values.
     */
    public void setMulHead(MultiCastHead mulHead) {
        this.mulHead = mulHead;
    }

    public void setNetmask(int netmask) {
        this.netmask = netmask;
    }

    public void setNetport(short netport) {
        this.netport = netport;
    }

    public void setNssflag(byte[] nssflag) {
        this.nssflag = nssflag;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setReserved2(byte[] reserved2) {
        this.reserved2 = reserved2;
    }

    public void setReserved3(byte[] reserved3) {
        this.reserved3 = reserved3;
    }

    public void setReserved4(byte[] reserved4) {
        this.reserved4 = reserved4;
    }

    public void setReserved5(byte[] reserved5) {
        this.reserved5 = reserved5;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    public void setServertype(int servertype) {
        this.servertype = servertype;
    }

    public void setSoftbeta(byte softbeta) {
        this.softbeta = softbeta;
    }

    public void setSoftbuilddate(int softbuilddate) {
        this.softbuilddate = softbuilddate;
    }

    public void setSoftver(int softver) {
        this.softver = softver;
    }

    public void setSpecialProductType(byte specialProductType) {
        this.specialProductType = specialProductType;
    }

    public void setSzAPVersion(byte[] szAPVersion) {
        this.szAPVersion = szAPVersion;
    }

    public void setSzActiveUserName(byte[] szActiveUserName) {
        this.szActiveUserName = szActiveUserName;
    }

    public void setSzDevName(byte[] szDevName) {
        this.szDevName = szDevName;
    }

    public void setSzDeviceP2pId(byte[] szDeviceP2pId) {
        this.szDeviceP2pId = szDeviceP2pId;
    }

    public void setSzHardwareVer(byte[] szHardwareVer) {
        this.szHardwareVer = szHardwareVer;
    }

    public void setSzManufacturery(byte[] szManufacturery) {
        this.szManufacturery = szManufacturery;
    }

    public void setSzProductModel(byte[] szProductModel) {
        this.szProductModel = szProductModel;
    }

    public void setSzProductSN(byte[] szProductSN) {
        this.szProductSN = szProductSN;
    }

    public void setSzProductType(byte[] szProductType) {
        this.szProductType = szProductType;
    }

    public void setSzProductTypeTail(byte[] szProductTypeTail) {
        this.szProductTypeTail = szProductTypeTail;
    }

    public void setUcBindStatus(byte ucBindStatus) {
        this.ucBindStatus = ucBindStatus;
    }

    public void setUcChannelNum(short ucChannelNum) {
        this.ucChannelNum = ucChannelNum;
    }

    public void setUcDhcpcdStatus(byte ucDhcpcdStatus) {
        this.ucDhcpcdStatus = ucDhcpcdStatus;
    }

    public void setUcIPMode(byte ucIPMode) {
        this.ucIPMode = ucIPMode;
    }

    public void setUcIsWIFI(byte ucIsWIFI) {
        this.ucIsWIFI = ucIsWIFI;
    }

    public void setUcLanguage(byte ucLanguage) {
        this.ucLanguage = ucLanguage;
    }

    public void setUcStartAutoSearch(byte ucStartAutoSearch) {
        this.ucStartAutoSearch = ucStartAutoSearch;
    }

    public void setUcStartPPPOE(byte ucStartPPPOE) {
        this.ucStartPPPOE = ucStartPPPOE;
    }

    public void setUcSupportAutoSearch(byte ucSupportAutoSearch) {
        this.ucSupportAutoSearch = ucSupportAutoSearch;
    }

    public void setUlSysRunningTime(int ulSysRunningTime) {
        this.ulSysRunningTime = ulSysRunningTime;
    }

    public void setUllSysStartTime(long ullSysStartTime) {
        this.ullSysStartTime = ullSysStartTime;
    }

    public void setVideoFormat(int videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setbTraversOnline(byte bTraversOnline) {
        this.bTraversOnline = bTraversOnline;
    }

    /**
     * Takes a short, so a port above 32767 must be passed in its negative form, for example
     * (short) 40000.
     */
    public void setnHttpPort(short nHttpPort) {
        this.nHttpPort = nHttpPort;
    }

    public void setnRTSPPort(short nRTSPPort) {
        this.nRTSPPort = nRTSPPort;
    }

    public void setnWsPort(short nWsPort) {
        this.nWsPort = nWsPort;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so it never fails. At the call site T
        // is inferred as RuntimeException, so no throws clause is demanded, yet the original
        // checked exception is what gets thrown.
        throw (T) thrown;
    }


    private static final int DEFAULT_STRUCT_SIZE = 240;

}
