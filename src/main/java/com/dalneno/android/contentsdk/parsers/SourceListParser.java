package com.dalneno.android.contentsdk.parsers;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Parses a news source list: result.sourceList of Source objects.
 */
public class SourceListParser extends ACheckableJsonParser {

    /**
     * Whether the sources are checked (followed), as in the list of the user's followed sources.
     */
    private final boolean checked;

    private List<NewsSource> sources = new ArrayList<NewsSource>();

    public SourceListParser(boolean checked) {
        this.checked = checked;
    }

    @Override
    protected void parserContent(JSONObject root) throws Exception {
        NewsItemJsonParser.fillSourceList(sources, root.getJSONObject("result"), root.optLong("reqId"), checked);
    }

    public List<NewsSource> getSources() {
        return sources;
    }
}
