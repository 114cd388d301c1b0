/*
 * Checks the envelope check by feeding raw JSON bytes through PathParser. Code 200 lets the result
 * reach the parser, and a code such as 403 becomes an ActionException carrying the server's code
 * and msg. The last-page flag follows an explicit pageInfo when the answer has one, and otherwise
 * whether the result list is empty.
 */
package com.dalneno.base.android.mob.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalneno.android.auth.parser.PathParser;
import com.dalneno.base.android.mob.service.ActionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every answer of the server passes the envelope check of ACheckableJsonParser before a parser
 * reads its result (here the first commit's PathParser).
 */
@RunWith(RobolectricTestRunner.class)
public class ACheckableJsonParserTest {

    /**
     * Parses the JSON's bytes into a fresh parser and returns that parser so the test can read
     * getPath or getPageInfo. An ActionException from the envelope check escapes to the caller.
     */
    private static PathParser parse(String json) throws ActionException {
        PathParser parser = new PathParser();
        parser.parserJson(json.getBytes());
        return parser;
    }

    @Test
    public void code200HandsTheResultToTheParser() throws Exception {
        assertEquals("/a.png", parse("{\"code\":200,\"msg\":\"ok\",\"reqId\":7,\"result\":{\"path\":\"/a.png\"}}").getPath());
    }

    @Test
    public void otherCodeThrowsTheServersCodeAndMsg() {
        try {
            parse("{\"code\":403,\"msg\":\"not logged in\",\"result\":{}}");
            // Reached only when a non-200 code did not throw.
            fail();
        } catch (ActionException e) {
            assertEquals(403, e.getExCode());
            assertEquals("not logged in", e.getExMessage());
        }
    }

    @Test
    public void pageIsLastWhenTheServerSaysSoOrItsListIsEmpty() throws Exception {
        // An explicit isLastPage false wins even though the list is empty.
        assertFalse(parse("{\"code\":200,\"pageInfo\":{\"pageNo\":2,\"isLastPage\":false},\"result\":{\"list\":[]}}").getPageInfo().isLastPage());
        // Without pageInfo, an empty list marks the page as the last one, while a one-element list
        // does not.
        assertTrue(parse("{\"code\":200,\"result\":{\"list\":[]}}").getPageInfo().isLastPage());
        assertFalse(parse("{\"code\":200,\"result\":{\"list\":[1]}}").getPageInfo().isLastPage());
    }
}
