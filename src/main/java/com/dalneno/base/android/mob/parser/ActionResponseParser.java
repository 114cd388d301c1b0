package com.dalneno.base.android.mob.parser;

import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * For answers that only acknowledge: it checks the code and reads nothing else.
 */
public class ActionResponseParser extends ACheckableJsonParser {

    @Override
    protected void parserContent(JSONObject root) {
    }
}
