/*
 * Builds the income history from result.myIncomeDetails, one IncomingItem for each JSON object in
 * array order, skipping entries that are not objects. addTime becomes the occurrence time and
 * rewardValue the amount. The list stays empty when result or the array is missing.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 收益
 * </pre>
 */

public class IncomeParser extends ACheckableJsonParser {

    private List<IncomingItem> incomes = new ArrayList<>();

    @Override
    protected void parserContent(JSONObject jContent) throws Exception {
        JSONObject result = jContent.optJSONObject("result");
        if (result == null) return;
        JSONArray myIncomeDetails = result.optJSONArray("myIncomeDetails");
        if (myIncomeDetails == null) return;
        JSONObject jIncome;
        IncomingItem income;
        int size = myIncomeDetails.length();
        for (int i = 0; i < size; i++) {
            jIncome = myIncomeDetails.optJSONObject(i);
            if (jIncome == null) continue;
            income = new IncomingItem();
            income.setId(jIncome.optLong("id"));
            income.setOccurrence(jIncome.optLong("addTime"));
            income.setName(jIncome.optString("taskName"));
            income.setUnitName(jIncome.optString("unitName"));
            // optInt truncates a fractional value, so a rewardValue of 1.5 is stored as 1.
            income.setMoney(jIncome.optInt("rewardValue"));
            incomes.add(income);
        }
    }

    public List<IncomingItem> getIncomes() {
        return incomes;
    }
}
