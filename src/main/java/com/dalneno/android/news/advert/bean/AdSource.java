package com.dalneno.android.news.advert.bean;

import com.dalneno.base.android.mob.bean.Identifiable;

import java.util.List;

/**
 * One ad source of the server's list: the ad place (advertId) whose lists show ads, and the
 * positions in a list where its ads go. The source cache knows it by its advert id.
 */
public class AdSource implements Identifiable {

    private long advertId;

    private List<Integer> positionList;

    public AdSource(long advertId, List<Integer> positionList) {
        this.advertId = advertId;
        this.positionList = positionList;
    }

    @Override
    public long getId() {
        return advertId;
    }

    public long getAdvertId() {
        return advertId;
    }

    /**
     * 1-based positions in the list, in the server's order.
     */
    public List<Integer> getPositionList() {
        return positionList;
    }
}
