/*
 * Holds data in memory for sharing between screens: a list of native ad entries read by index, a
 * source bean, and the client update found at start. Nothing is persisted, so values last only as
 * long as the instance that BeanManager hands out.
 */
package com.dalneno.android.busybox.cache2;

import com.dalneno.android.busybox.bean.NativeAdInfo;
import com.dalneno.base.android.mob.bean.ClientUpdateBean;
import com.dalneno.base.android.mob.bean.SourceBean;

import java.util.ArrayList;
import java.util.List;

public class RawCache {
    private List<NativeAdInfo> items;
    private SourceBean sourceBean;
    private ClientUpdateBean clientUpdate;

    public RawCache() {
        // The list starts empty, so size() is 0 and getItem(0) throws IndexOutOfBoundsException.
        items = new ArrayList<>();
    }

    public int size() {
        return items.size();
    }

    public NativeAdInfo getItem(int index) {
        return items.get(index);
    }

    public SourceBean getSourceBean() {
        return sourceBean;
    }

    public void setSourceBean(SourceBean sourceBean) {
        this.sourceBean = sourceBean;
    }

    /**
     * The newer version found by the update check at start, or null; the startup dialog offers it.
     */
    public ClientUpdateBean getUpdateInfo() {
        return clientUpdate;
    }

    public void setClientUpdate(ClientUpdateBean clientUpdate) {
        this.clientUpdate = clientUpdate;
    }
}
