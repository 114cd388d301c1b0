/*
 * Builds a shared parameter map from device, app and network state when the object is constructed.
 * toSignedJson then signs the map and serializes it. computeSign merges and sorts the parameters
 * by key, joins them as k=v& with a trailing key=secret, and hashes the result. toSignedJson
 * writes that value into the map as "sign", adds an RSA copy when enabled, and emits the map as
 * JSON. Because toSignedJson changes params, calling it again would include the earlier sign in
 * the new signature.
 */
package com.dalneno.base.android.mob.util;

import android.text.TextUtils;
import android.util.Base64;

import com.dalneno.android.rsa.RSAUtil;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.config.DeviceConfig;
import com.dalneno.base.android.mob.config.MobConfig;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 创建请求参数的util
 */
public class RequestParams {
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Assigned after fillCommonParams runs; only addRsaSign reads it.
     */
    private boolean rsaEnabled = false;

    public RequestParams(AMApplication application) {
        fillCommonParams(application);
    }

    public RequestParams(AMApplication application, boolean rsaEnabled) {
        fillCommonParams(application);
        this.rsaEnabled = rsaEnabled;
    }

    public HashMap<String, String> getParams() {
        // Returns the live map itself, so changes a caller makes here are signed and serialized by
        // toSignedJson.
        return params;
    }

    private void fillCommonParams(AMApplication application) {
        DeviceConfig deviceConfig = application.getDeviceConfig();
        MobConfig mobConfig = application.getMobConfig();

        putIfNotEmpty("sv", deviceConfig.getVersion());
        putIfNotEmpty("imei", deviceConfig.getImei());
        putIfNotEmpty("osv", deviceConfig.getFirmware());
        putIfNotEmpty("dm", deviceConfig.getModel());
        putIfNotEmpty("rslt", deviceConfig.getResolution());
        putIfNotEmpty("cpu", deviceConfig.getAbi());
        putIfNotEmpty("adid", deviceConfig.getGoogleAdvertId());
        putIfNotEmpty("devid", deviceConfig.getAndroidId());
        putIfNotEmpty("vc", String.valueOf(deviceConfig.getVersionCode()));
        putIfNotEmpty("brand", deviceConfig.getBrand());
        putIfNotEmpty("carrier", deviceConfig.getCarrier());
        putIfNotEmpty("fident", application.getPackageName());
        putIfNotEmpty("mac", deviceConfig.getMac());
        putIfNotEmpty("imsi", deviceConfig.getSimId());

        putIfNotEmpty("pid", String.valueOf(mobConfig.getPid()));
        putIfNotEmpty("chl", mobConfig.getChannel());
        putIfNotEmpty("orginchl", mobConfig.getOriginChannel());
        putIfNotEmpty("fuid", mobConfig.getFuid());
        putIfNotEmpty("lan", "cn");
        putIfNotEmpty("gid", String.valueOf(mobConfig.getGid()));

        putIfNotEmpty("nt", String.valueOf(NetworkChecker.getNetworkType(application)));
        // Timestamp in milliseconds, captured at construction rather than at signing time.
        putIfNotEmpty("ts", String.valueOf(System.currentTimeMillis()));
        putIfNotEmpty("tz", String.valueOf(deviceConfig.getTimeZoneOffset()));
        putIfNotEmpty("mt", "4");

        if(!TextUtils.isEmpty(application.getSessionId()))
        {
            putIfNotEmpty("sid", application.getSessionId());
        }

        putIfNotEmpty("cc", mobConfig.getCountryCode());
        putIfNotEmpty("lan1", "cn");
        putIfNotEmpty("proj", mobConfig.getProject());
    }

    /**
     * 指定添加比参数，如果参数的value为null或空字符串则不添加键值对
     */
    private void putIfNotEmpty(String k, String v) {
        // TextUtils.isEmpty is true for both null and zero-length strings, so neither is stored.
        if (!TextUtils.isEmpty(v)) {
            params.put(k, v);
        }
    }

    /**
     * 参数添加签名之后转换为json
     */
    public String toSignedJson(Map<String, String> needEncode, String signatureKey) {
        // needEncode entries take part in the signature but are never added to params, so they do
        // not appear in the returned JSON.
        String sign = computeSign(needEncode, params, signatureKey);
        // sign is stored before serialization so it is included in the JSON output.
        params.put("sign", sign);
        addRsaSign(sign);
        String content = "";
        try {
            JSONObject json = new JSONObject();
            for (String k : params.keySet()) {
                json.put(k, params.get(k));
            }
            // If building the JSON throws, content stays "" and an empty string is returned.
            content = json.toString();
        } catch (Exception e) {
        }

        return content;
    }

    private void addRsaSign(String sign) {
        if (this.rsaEnabled) {
            // Base64.DEFAULT wraps long output and ends it with a newline, and rsign keeps those
            // characters.
            String rsign = Base64.encodeToString(RSAUtil.encrypt(sign.getBytes()), Base64.DEFAULT);
            params.put("rsign", rsign);
        }

    }

    /**
     * 参数加签
     */
    public String computeSign(Map<String, String> needEncode, Map<String, String> commonParams, String signatureKey) {
        StringBuffer signature = new StringBuffer();

        // Case-sensitive lexicographic order, so "Zk" sorts before "ak".
        TreeMap<String, String> sortedMap = new TreeMap<String, String>(new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        sortedMap.putAll(commonParams);
        // A caller value for a key that params also holds is replaced by the re-put below. For
        // example, params ts "5" with needEncode ts "1" signs ts=5.
        if (needEncode != null && !needEncode.isEmpty()) {
            sortedMap.putAll(needEncode);
        }

        // common params take precedence over caller-supplied ones
        sortedMap.putAll(commonParams);

        for (java.util.Map.Entry<String, String> entry : sortedMap.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            // Entries whose value StringUtil.isEmpty reports as empty are left out of the signed
            // string.
            if (!StringUtil.isEmpty(v)) {
                signature.append(k).append("=").append(v).append("&");
            }
        }
        // For {a:"1", b:"2"} and key "s", the string signed is "a=1&b=2&key=s".
        signature.append("key=" + signatureKey);


        return HashUtil.hash(signature.toString());
    }
}
