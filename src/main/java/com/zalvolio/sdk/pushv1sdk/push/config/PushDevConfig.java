/*
 * Mutable holder of one device's push settings: its identity and server strings, a server-reported
 * state code, a local on/off switch, twelve lists of ComboItem channel options, and eight boolean
 * alarm switches. Getters and setters only read or replace fields. The derived checks isCanChange,
 * isDeviceOpen and isFinalOpen compare strDeviceStatus with the PushDeviceState.DevicePushState
 * codes. A new instance reports state "U" with the local switch on, so isFinalOpen starts false.
 */
package com.zalvolio.sdk.pushv1sdk.push.config;

import com.zalvolio.sdk.pushv1sdk.push.bean.PushDeviceState;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备推送配置
 */
public class PushDevConfig {

    private String devId = "";
    private String strDeviceSN = "";
    private String strMac = "";
    private String strServerName = "";
    private String strServerAddress = "";
    /**
     * Local switch, separate from strDeviceStatus; isFinalOpen needs both to be on.
     */
    private boolean isDeviceStatus = true; //设备开关
    /**
     * Only "Y" and "U" change the derived checks. "N" and any other string, including null, behave
     * alike: not open, but changeable.
     */
    private String strDeviceStatus = PushDeviceState.DevicePushState.STATE_UNKNOW;

    /**
     * Each list starts empty and non-null. Getters return the live list and setters store the
     * caller's list itself, so changes made through either side show up in this config. Passing
     * null to a setter makes the matching getter return null.
     */
    private List<ComboItem> motionChInfo = new ArrayList<>();
    private List<ComboItem> sensorChInfo = new ArrayList<>();
    private List<ComboItem> oscChInfo = new ArrayList<>();
    private List<ComboItem> avdChInfo = new ArrayList<>();
    private List<ComboItem> tripwireInfo = new ArrayList<>();
    private List<ComboItem> peaChInfo = new ArrayList<>();
    private List<ComboItem> vfdChInfo = new ArrayList<>();
    private List<ComboItem> plateChInfo = new ArrayList<>();
    private List<ComboItem> tempChInfo = new ArrayList<>();
    private List<ComboItem> maskChInfo = new ArrayList<>();
    private List<ComboItem> fireInfo = new ArrayList<>();
    private List<ComboItem> temperatureInfo = new ArrayList<>();

    /**
     * Every alarm switch defaults to true, so a config that was never set up reports all of them
     * enabled.
     */
    private boolean isNoDisk = true;
    private boolean isDiskErrorStatus = true;
    private boolean isDiskFullStatus = true;
    private boolean isIllegalAccessStatus = true;
    private boolean isIpcOffilineStatus = true;
    private boolean isVideoLoss = true;
    private boolean isHddFullOut = true;
    private boolean isFaceMatch = true;

    public PushDevConfig() {

    }

    public String getStrMac() {
        return strMac;
    }

    public String getStrServerName() {
        return strServerName;
    }

    public String getStrServerAddress() {
        return strServerAddress;
    }

    public boolean isDeviceStatus() {
        return isDeviceStatus;
    }

    public String getStrDeviceStatus() {
        return strDeviceStatus;
    }

    public String getDevId() {
        return devId;
    }

    public List<ComboItem> getMotionChInfo() {
        return motionChInfo;
    }

    public List<ComboItem> getSensorChInfo() {
        return sensorChInfo;
    }

    public List<ComboItem> getOscChInfo() {
        return oscChInfo;
    }

    public List<ComboItem> getAvdChInfo() {
        return avdChInfo;
    }

    public List<ComboItem> getTripwireInfo() {
        return tripwireInfo;
    }

    public List<ComboItem> getPeaChInfo() {
        return peaChInfo;
    }

    public List<ComboItem> getVfdChInfo() {
        return vfdChInfo;
    }

    public List<ComboItem> getPlateChInfo() {
        return plateChInfo;
    }

    public List<ComboItem> getTempChInfo() {
        return tempChInfo;
    }

    public List<ComboItem> getMaskChInfo() {
        return maskChInfo;
    }

    public List<ComboItem> getFireInfo() {
        return fireInfo;
    }

    public List<ComboItem> getTemperatureInfo() {
        return temperatureInfo;
    }

    public boolean isDiskErrorStatus() {
        return isDiskErrorStatus;
    }

    public boolean isDiskFullStatus() {
        return isDiskFullStatus;
    }

    public boolean isIllegalAccessStatus() {
        return isIllegalAccessStatus;
    }

    public boolean isVideoLoss() {
        return isVideoLoss;
    }

    /**
     * 设备推送状态从未经用户操作（打开或关闭）时，
     * 值为PushDeviceState.DevicePushState.STATE_UNKNOW，
     * 按STATE_CLOSE处理，
     * 此时不应该允许用户操作
     */
    public boolean isCanChange() {
        // False only for the exact string "U". A null status gives true, because calling equals on
        // the constant with null returns false.
        return !PushDeviceState.DevicePushState.STATE_UNKNOW.equals(strDeviceStatus);
    }

    public boolean isDeviceOpen() {
        // True only for the exact string "Y". "N", "U", null and any other value count as not
        // open.
        return PushDeviceState.DevicePushState.STATE_OPEN.equals(strDeviceStatus);
    }

    public String getStrDeviceSN() {
        return strDeviceSN;
    }

    public boolean isNoDisk() {
        return isNoDisk;
    }

    public void setAvdChInfo(List<ComboItem> avdChInfo) {
        this.avdChInfo = avdChInfo;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDeviceStatus(boolean deviceStatus) {
        isDeviceStatus = deviceStatus;
    }

    public void setDiskErrorStatus(boolean diskErrorStatus) {
        isDiskErrorStatus = diskErrorStatus;
    }

    public void setDiskFullStatus(boolean diskFullStatus) {
        isDiskFullStatus = diskFullStatus;
    }

    public void setFireInfo(List<ComboItem> fireInfo) {
        this.fireInfo = fireInfo;
    }

    public void setIllegalAccessStatus(boolean illegalAccessStatus) {
        isIllegalAccessStatus = illegalAccessStatus;
    }

    public void setMaskChInfo(List<ComboItem> maskChInfo) {
        this.maskChInfo = maskChInfo;
    }

    public void setMotionChInfo(List<ComboItem> motionChInfo) {
        this.motionChInfo = motionChInfo;
    }

    public void setNoDisk(boolean noDisk) {
        isNoDisk = noDisk;
    }

    public void setOscChInfo(List<ComboItem> oscChInfo) {
        this.oscChInfo = oscChInfo;
    }

    public void setPeaChInfo(List<ComboItem> peaChInfo) {
        this.peaChInfo = peaChInfo;
    }

    public void setPlateChInfo(List<ComboItem> plateChInfo) {
        this.plateChInfo = plateChInfo;
    }

    public void setSensorChInfo(List<ComboItem> sensorChInfo) {
        this.sensorChInfo = sensorChInfo;
    }

    public boolean isIpcOffilineStatus() {
        return isIpcOffilineStatus;
    }

    public void setIpcOffilineStatus(boolean ipcOffilineStatus) {
        isIpcOffilineStatus = ipcOffilineStatus;
    }

    public void setStrDeviceSN(String strDeviceSN) {
        this.strDeviceSN = strDeviceSN;
    }

    public void setStrMac(String strMac) {
        this.strMac = strMac;
    }

    public void setStrServerAddress(String strServerAddress) {
        this.strServerAddress = strServerAddress;
    }

    public void setStrServerName(String strServerName) {
        this.strServerName = strServerName;
    }


    /**
     * No check is made here: any string, or null, is stored as it is and read directly by the
     * three derived checks.
     */
    public void setStrDeviceStatus(String strDeviceStatus) {
        this.strDeviceStatus = strDeviceStatus;
    }

    public void setTempChInfo(List<ComboItem> tempChInfo) {
        this.tempChInfo = tempChInfo;
    }

    public void setTemperatureInfo(List<ComboItem> temperatureInfo) {
        this.temperatureInfo = temperatureInfo;
    }

    public void setTripwireInfo(List<ComboItem> tripwireInfo) {
        this.tripwireInfo = tripwireInfo;
    }

    public void setVideoLoss(boolean videoLoss) {
        isVideoLoss = videoLoss;
    }

    public void setVfdChInfo(List<ComboItem> vfdChInfo) {
        this.vfdChInfo = vfdChInfo;
    }

    public boolean isFinalOpen(){
        // Both conditions must hold. A status of "Y" with the local switch off gives false, and so
        // does the default of "U" with the switch on.
        return isDeviceOpen() && isDeviceStatus();
    }

    public boolean isHddFullOut() {
        return isHddFullOut;
    }

    public void setHddFullOut(boolean hddFullOut) {
        isHddFullOut = hddFullOut;
    }


    public boolean isFaceMatch() {
        return isFaceMatch;
    }

    public void setFaceMatch(boolean faceMatch) {
        isFaceMatch = faceMatch;
    }

    @Override
    public String toString() {
        // Prints only the identity and status fields, with labels that use an m_ prefix instead of
        // the field names. The twelve lists and the alarm switches are left out, so two configs
        // with equal output can still differ.
        return	"PushDevConfig{" +
                "devId='" + devId + '\'' +
                ", m_strDeviceSN='" + strDeviceSN + '\'' +
                ", m_strMac='" + strMac + '\'' +
                ", m_strServerName='" + strServerName + '\'' +
                ", m_strServerAddress='" + strServerAddress + '\'' +
                ", m_bDeviceStatus=" + isDeviceStatus +
                ", m_strDeviceStatus='" + strDeviceStatus + '\'' +
                '}';
    }
}
