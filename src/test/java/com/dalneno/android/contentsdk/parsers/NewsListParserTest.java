/*
 * Feeds one hand-built news list answer into NewsListParser and checks the items it returns. The
 * item helper wraps a style and an action in their path prefixes around a data object. The answer
 * holds six items: four plain known styles, a slideshow with two nested items, and one unknown
 * style. The checks go item by item in answer order, so each index names the summary class its
 * style maps to.
 */
package com.dalneno.android.contentsdk.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsCarouselItem;
import com.dalneno.android.contentsdk.bean.summary.ArticleNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.CarouselNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A news list answer becomes the summary that each item's style asks for, with the fields of that
 * style, in the order of the answer; a style the app has no card for is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListParserTest {

    /**
     * The style and action are given without their /tpl/ and /act/ prefixes, which this adds; data
     * is the inner text of the data object.
     */
    private static String item(String style, String action, String data) {
        return "{\"style\":\"/tpl/" + style + "\",\"action\":\"/act/" + action + "\",\"data\":{" + data + "}}";
    }

    @Test
    public void eachStyleGivesItsSummaryWithItsFields() throws Exception {
        // extraParams is a JSON string inside the JSON, and duration and viewCount are strings, so
        // the parser has to convert them; the unknown style comes last.
        String json = "{\"code\":200,\"reqId\":9,\"result\":{\"articleList\":["
                + item("thumbnail/image", "detail", "\"id\":1,\"title\":\"A\",\"image\":[\"http://i/1.png\"],"
                + "\"wordMark\":\"Hot\",\"wordColor\":\"#ff0000\",\"extraParams\":\"{\\\"k\\\":\\\"v\\\"}\"") + ","
                + item("banner/image", "gallery", "\"id\":2,\"galleryCount\":12,"
                + "\"image\":[{\"url\":\"http://i/2.png\",\"width\":640,\"height\":360}]") + ","
                + item("banner/gif", "gif", "\"id\":3,\"mediaUrl\":\"http://m/3.gif\",\"viewSdkType\":4") + ","
                + item("banner/video", "play", "\"id\":4,\"videoId\":\"v4\",\"viewSdkType\":1,"
                + "\"mediaUrl\":\"http://m/4.mp4\",\"duration\":\"95\",\"viewCount\":\"\",\"video\":{\"width\":1280,\"height\":720}") + ","
                + item("banner/slideshow", "detail", "\"id\":5,\"slides\":[" + item("banner/image", "detail", "\"id\":51,\"type\":2")
                + "," + item("banner/image", "gallery", "\"id\":52") + "]") + ","
                + item("unknown/kind", "detail", "\"id\":6")
                + "]}}";
        NewsListParser parser = new NewsListParser();
        parser.parserJson(json.getBytes("UTF-8"));
        List<BaseNewsItem> items = parser.getNewsItems();
        // Six items go in and five come out, with the unknown/kind item dropped.
        assertEquals(5, items.size());

        ArticleNewsSummary article = (ArticleNewsSummary) items.get(0);
        assertEquals(1, article.getNewsId());
        // The thumbnail/image style maps to style number 4, and the action keeps only what follows
        // /act/.
        assertEquals(4, article.getStyle());
        assertEquals("detail", article.getAction());
        // The reqId of the whole answer is copied onto the item.
        assertEquals(9, article.getRequestId());
        assertEquals("http://i/1.png", article.getImageList().get(0).getUrl());
        assertEquals("Hot", article.getMarkInfo().getWordMark());
        // The extraParams string is parsed into a map, so key k gives v.
        assertEquals("v", article.getItemExtra().getExtraParams().get("k"));

        GalleryNewsSummary gallery = (GalleryNewsSummary) items.get(1);
        assertEquals(12, gallery.getGalleryCount());
        assertEquals(360, gallery.getImageList().get(0).getImgHeight());

        GifNewsSummary gif = (GifNewsSummary) items.get(2);
        assertEquals("http://m/3.gif", gif.getPlayUrl());
        assertEquals(4, gif.getPlayType());

        VideoNewsSummary video = (VideoNewsSummary) items.get(3);
        assertEquals("v4", video.getVideoId());
        assertEquals("http://m/4.mp4", video.getVideoUrl());
        assertEquals(1, video.getVideoType());
        assertEquals(95, video.getDuration());
        // An empty viewCount string reads as "0", and the duration string "95" as the number 95.
        assertEquals("0", video.getViewCount());
        assertEquals(1280, video.getVideoWidth());
        assertEquals("play", video.getAction());

        NewsCarouselItem carousel = (NewsCarouselItem) items.get(4);
        // The slideshow becomes a carousel of style 17 holding its slides as CarouselNewsSummary
        // items, each with its own action.
        assertEquals(17, carousel.getStyle());
        assertEquals(2, carousel.getNewsItemList().size());
        assertTrue(carousel.getNewsItemList().get(1) instanceof CarouselNewsSummary);
        assertEquals(52, carousel.getNewsItemList().get(1).getNewsId());
        assertEquals("gallery", carousel.getNewsItemList().get(1).getAction());
    }
}
