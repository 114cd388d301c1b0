/*
 * Reads result.myIncome into a UserIncomingItem. It maps todayCoins directly, availableCash to the
 * loose-change coins, availableCoins to gold coins and availablePower to red-gold coins.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.bean.UserIncomingItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * 用户收入解析
 */
public class UserIncomingParser extends ACheckableJsonParser {

    private UserIncomingItem incoming;

    @Override
    protected void parserContent(JSONObject object) throws Exception {

        JSONObject resultObject = object.optJSONObject("result");
        if (resultObject == null)
            return;
        JSONObject myIncomeJson = resultObject.optJSONObject("myIncome");
        if (myIncomeJson == null)
            return;

        incoming = new UserIncomingItem();
        // getInt throws a JSONException when a key is missing or not an int, so the exception
        // leaves parserContent and incoming stays assigned but only partly filled.
        incoming.setTodayCoins(myIncomeJson.getInt("todayCoins"));
        incoming.setLooseChangeCoins(myIncomeJson.getInt("availableCash"));
        incoming.setGoldCoins(myIncomeJson.getInt("availableCoins"));
        incoming.setRedGoldCoins(myIncomeJson.getInt("availablePower"));

    }

    public UserIncomingItem getIncoming() {
        return incoming;
    }
}
