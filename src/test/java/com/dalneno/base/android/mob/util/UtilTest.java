package com.dalneno.base.android.mob.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Request signatures are the MD5 hex of the signed text, leading zeros kept.
     */
    @Test
    public void hashIsTheMd5HexDigest() {
        assertEquals("0cc175b9c0f1b6a831c399e269772661", HashUtil.hash("a"));
    }

    /**
     * NewsNavigator puts a detail's extraParams into the content URI's query and the detail
     * screens read them back from Uri.getQuery().
     */
    @Test
    public void extraParamsSurviveTheContentUri() {
        Map<String, String> extra = new LinkedHashMap<String, String>();
        extra.put("from", "a b+c/\u00e9");
        extra.put("id", "42");
        Uri uri = Uri.parse("content://pkg/detail/article/1?" + StringUtil.toQueryString(extra));
        Map<String, String> read = new HashMap<String, String>();
        StringUtil.parseQuery(uri.getQuery(), read);
        assertEquals(extra, read);
    }

    /**
     * Settings shows the web and image caches' size and, once cleared, "0B".
     */
    @Test
    public void clearingTheCacheLeavesNothingToCount() throws Exception {
        File cache = folder.newFolder("web_cache");
        new File(cache, "sub").mkdirs();
        write(new File(cache, "a"), 1000);
        write(new File(cache, "sub/b"), 536);
        assertEquals("1.5KB", StorageUtil.formatSize(StorageUtil.getSize(cache.getPath())));

        StorageUtil.deleteDirectory(cache.getPath());
        assertFalse(cache.exists());
        assertEquals("0B", StorageUtil.formatSize(StorageUtil.getSize(cache.getPath())));
    }

    private static void write(File file, int size) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }
}
