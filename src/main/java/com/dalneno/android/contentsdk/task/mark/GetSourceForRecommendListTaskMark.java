package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the paged list of the news sources recommended to a user in a country.
 */
public class GetSourceForRecommendListTaskMark extends APageTaskMark {

    private final String userId;

    private final String countryCode;

    public GetSourceForRecommendListTaskMark(String userId, String countryCode) {
        this.userId = userId;
        this.countryCode = countryCode;
    }
}
