/*
 * Holds device identifiers, hardware and firmware details and the app's version as plain mutable
 * fields, set one by one with no checks. Each String field stays null, and each int field 0, until
 * its setter runs, so a reader must cope with unset values. toString joins all sixteen fields for
 * display.
 */
package com.dalneno.base.android.mob.config;

/**
 * What the app knows of the device it runs on. The application fills it at start, and every
 * request carries it in its common parameters.
 */
public class DeviceConfig {

    private String imei;

    private String simId;

    private String mac;

    private String androidId;

    private String googleAdvertId;

    private String model;

    private String brand;

    private String carrier;

    private String firmware;

    /**
     * Kept as text, not as an int API level, so whatever string the caller passes is stored
     * unchanged.
     */
    private String sdkVersion;

    private String abi;

    private String resolution;

    private String density;

    private String version;

    /**
     * Stays 0 until setVersionCode runs, so a 0 here means the version code was never filled.
     */
    private int versionCode;

    /**
     * Offset of the device's time zone from UTC in milliseconds.
     */
    private int timeZoneOffset;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getGoogleAdvertId() {
        return googleAdvertId;
    }

    public void setGoogleAdvertId(String googleAdvertId) {
        this.googleAdvertId = googleAdvertId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    /**
     * No getter exists for sdkVersion, so within this class it is read only by toString.
     */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getAbi() {
        return abi;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Like sdkVersion, density has no getter here and is read only by toString.
     */
    public void setDensity(String density) {
        this.density = density;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * The offset is a signed millisecond count: a device at UTC+2 gives 2 × 3,600,000 = 7,200,000,
     * and one at UTC−5 gives −18,000,000.
     */
    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    /**
     * One field a line, for the start-up log.
     */
    @Override
    public String toString() {
        // String concatenation prints an unset field as the word null, so the first line reads
        // "imei: null" until setImei runs. The int fields print 0 when unset.
        return "imei: " + imei + "\nsimId: " + simId + "\nmac: " + mac + "\nandroidId: " + androidId
                + "\ngoogleAdvertId: " + googleAdvertId + "\nmodel: " + model + "\nbrand: " + brand
                + "\ncarrier: " + carrier + "\nfirmware: " + firmware + "\nsdkVersion: " + sdkVersion
                + "\nabi: " + abi + "\nresolution: " + resolution + "\ndensity: " + density
                + "\nversion: " + version + "\nversionCode: " + versionCode
                + "\ntimeZoneOffset: " + timeZoneOffset;
    }
}
