package com.dalneno.base.android.mob.config;

/**
 * The application's settings: its ids and keys, channel, language and country, the name of its
 * folder under the storage roots, and the host that requests are sent to. The application fills
 * it at start; every request reads it for its common parameters.
 */
public class MobConfig {

    private String appId;

    private String appKey;

    /**
     * The secret that request signatures end with.
     */
    private String encryptKey;

    private int pid;

    private long gid;

    private String fuid;

    private String project;

    private String channel;

    private String originChannel;

    private int channelId;

    private String language;

    private String countryCode;

    /**
     * Name of the app's folder under the storage roots, from root_path in m_config.xml.
     */
    private String rootPath;

    /**
     * Request id of the last cloud config.
     */
    private long requestId;

    /**
     * Scheme and authority that replace those of every request's host; null keeps the hosts the
     * requests name.
     */
    private String apiHost;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public int getPid() {
        return pid;
    }

    public long getGid() {
        return gid;
    }

    public String getFuid() {
        return fuid;
    }

    public String getProject() {
        return project;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOriginChannel() {
        return originChannel;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getContextRootPathName() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }
}
