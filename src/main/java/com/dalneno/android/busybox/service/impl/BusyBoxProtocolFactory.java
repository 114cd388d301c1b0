package com.dalneno.android.busybox.service.impl;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests of BusyBoxHttpService. An app's factory extends it and may send them to its own
 * hosts.
 */
public class BusyBoxProtocolFactory extends MobProtocolFactory {

    private static final String UPDATE_DOMAIN = "http://sjupdate.example/";

    /**
     * Feedback: the text as cont, the contact e-mail as email.
     */
    public ProtocolWrap feedback(String cont, String email) throws ActionException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cont", cont);
        params.put("email", email);
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/fb/submit");
        pw.setHost(BusyBoxLocalService.FEEDBACK_DOMAIN + "/");
        pw.setUrlParams(params);
        return pw;
    }

    /**
     * Update check: the installed version code and the package name.
     */
    public ProtocolWrap checkClientUpdateDownload(String packageName) throws ActionException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("versioncode", String.valueOf(AMApplication.getInstance().getDeviceConfig().getVersionCode()));
        params.put("packagename", packageName);
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath("api/sjupdate/check");
        pw.setHost(UPDATE_DOMAIN);
        pw.setUrlParams(params);
        return pw;
    }
}
