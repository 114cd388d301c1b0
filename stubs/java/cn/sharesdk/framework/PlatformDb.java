package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (not served by any registry): the data of the account signed in on a
 * platform. The stand-in signs no account in, so the data stays empty.
 */
public class PlatformDb {
    private final HashMap<String, Object> data = new HashMap<String, Object>();

    /**
     * The account data as a JSON object string.
     */
    public synchronized String exportData() {
        return new JSONObject(data).toString();
    }

    public synchronized String getUserName() {
        return (String) data.get("nickname");
    }

    public synchronized String getUserGender() {
        return (String) data.get("gender");
    }

    public synchronized String getUserIcon() {
        return (String) data.get("icon");
    }

    synchronized HashMap<String, Object> getData() {
        return new HashMap<String, Object>(data);
    }

    synchronized void removeAccount() {
        data.clear();
    }
}
