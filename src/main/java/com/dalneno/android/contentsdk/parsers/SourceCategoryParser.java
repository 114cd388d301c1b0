/*
 * Builds SourceCategory objects from result.categoryList: for each entry parserContent reads the
 * id and name, then lets NewsItemJsonParser.fillSourceList fill a fresh list with that entry's
 * sources, all unchecked and stamped with the answer's request id.
 */
package com.dalneno.android.contentsdk.parsers;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the news source categories: result.categoryList of {id, cateName, sourceList}.
 */
public class SourceCategoryParser extends ACheckableJsonParser {

    private List<SourceCategory> categories = new ArrayList<SourceCategory>();

    @Override
    protected void parserContent(JSONObject root) throws Exception {
        // Read once and passed to fillSourceList for every category's sources.
        long requestId = root.optLong("reqId");
        JSONArray list = root.getJSONObject("result").getJSONArray("categoryList");
        for (int i = 0; i < list.length(); i++) {
            JSONObject json = list.getJSONObject(i);
            SourceCategory category = new SourceCategory();
            category.setId(json.optLong("id"));
            category.setCateName(json.optString("cateName"));
            // A fresh list per category, so each parsed category's getSourceList is non-null even
            // when fillSourceList adds nothing.
            List<NewsSource> sources = new ArrayList<NewsSource>();
            NewsItemJsonParser.fillSourceList(sources, json, requestId, false);
            category.setSourceList(sources);
            categories.add(category);
        }
    }

    public List<SourceCategory> getCategories() {
        return categories;
    }
}
