package com.dalneno.base.android.mob.service.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * One request as a protocol factory describes it: the URL is host + urlPath with urlParams as its
 * query; a request with postData is sent as a POST of those bytes.
 */
public class ProtocolWrap {

    /**
     * Null means the service's default host.
     */
    private String host;

    private String urlPath = "";

    private Map<String, String> urlParams;

    private byte[] postData;

    private Map<String, String> headerValues = new HashMap<String, String>();

    /**
     * Milliseconds; 0 keeps the client's default.
     */
    private int connectTimeout;

    private boolean canCompressPost;

    /**
     * Adds an RSA signature (rsign) to the common request header.
     */
    private boolean rsaEnable;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(Map<String, String> urlParams) {
        this.urlParams = urlParams;
    }

    public byte[] getPostData() {
        return postData;
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    public Map<String, String> getHeaderValues() {
        return headerValues;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public boolean isCanCompressPost() {
        return canCompressPost;
    }

    public void setCanCompressPost(boolean canCompressPost) {
        this.canCompressPost = canCompressPost;
    }

    public boolean isRsaEnable() {
        return rsaEnable;
    }

    public void setRsaEnable(boolean rsaEnable) {
        this.rsaEnable = rsaEnable;
    }
}
