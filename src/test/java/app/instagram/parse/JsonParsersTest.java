/*
 * Feeds each JSON parser a small hand-written document and checks the fields of the items it
 * returns: URL, thumbnail, video flag, index, and the owner or user data copied onto each item.
 * OWNER supplies the user id and name to parsers whose JSON lacks them, and PAGE is the address
 * passed through to every item. The assertions also pin down edge rules: entries without a source
 * or an id are skipped, and a missing caption becomes empty content.
 */
package app.instagram.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynero.download.bean.InsItem;
import com.cynero.download.bean.InsOwner;

import org.junit.Test;

import java.util.List;

/** Each JSON parser turns a text made to its bean's shape into the items its code builds. */
public class JsonParsersTest {

    /**
     * As the tests read it back, the first field comes out as getUserId ("7") and the fourth as
     * getUserName ("ann").
     */
    private static final InsOwner OWNER = new InsOwner("7", "", "http://h/p.jpg", "ann", "Ann");
    private static final String PAGE = "http://h/p/abc/";

    /**
     * Turns every apostrophe into a double quote, so {'a':'b'} becomes {"a":"b"}, which means the
     * JSON values in these tests cannot contain an apostrophe.
     */
    private static String q(String s) {
        return s.replace('\'', '"');
    }

    @Test
    public void storyParserTakesVideoUrlAndLastCandidateAsThumb() {
        // There are two entries: the first has video_versions, so it becomes a video whose URL is
        // the video URL, and the second has only image candidates.
        String json = q("{'result':[{'pk':'1','video_versions':[{'url':'v.mp4'}],"
                + "'image_versions2':{'candidates':[{'url':'big.jpg'},{'url':'small.jpg'}]}},"
                + "{'pk':'2','image_versions2':{'candidates':[{'url':'i.jpg'},{'url':'t.jpg'}]}}]}");
        List<InsItem> items = StoryParser.INSTANCE.parseStories(json, OWNER, PAGE);
        assertEquals(2, items.size());
        assertTrue(items.get(0).isVideo());
        assertEquals("v.mp4", items.get(0).getItemUrl());
        // The thumbnail is the last candidate, small.jpg, not the first one.
        assertEquals("small.jpg", items.get(0).getThumbUrl());
        assertFalse(items.get(1).isVideo());
        // Without a video, the item URL is the first candidate, i.jpg.
        assertEquals("i.jpg", items.get(1).getItemUrl());
        // The index is the zero-based position in result, so the second entry gets 1.
        assertEquals(1, items.get(1).getIndex());
        // The user name comes from OWNER, because this JSON carries no user.
        assertEquals("ann", items.get(1).getUserName());
    }

    @Test
    public void snapInstaParserListsMediasWithTheUser() {
        // The video marker is hidden (""), so every source counts as a video.
        String json = q("{'data':{'medias':[{'src':'a.jpg','preview_src':'pa.jpg'},{'src':'','preview_src':'x'}],"
                + "'user':{'username':'bob','profile_pic_url':'bob.jpg'}}}");
        List<InsItem> items = SnapInstaParser.INSTANCE.parseMedias(json, PAGE);
        // The second media has a blank src and is left out, so only one item remains.
        assertEquals(1, items.size());
        assertEquals("a.jpg", items.get(0).getItemUrl());
        // The thumbnail comes from preview_src and the user name from data.user.
        assertEquals("pa.jpg", items.get(0).getThumbUrl());
        assertEquals("bob", items.get(0).getUserName());
        assertTrue(items.get(0).isVideo());
    }

    @Test
    public void superSaveParserTakesFirstCandidate() {
        String json = q("{'result':[{'pk':'9','image_versions2':{'candidates':[{'url':'c0.jpg'},{'url':'c1.jpg'}]}}]}");
        List<InsItem> items = SuperSaveParser.INSTANCE.parseSuperSaveItems(json, OWNER, PAGE);
        assertEquals(1, items.size());
        assertFalse(items.get(0).isVideo());
        // Unlike the story parser, this one takes the first candidate, c0.jpg, as the URL.
        assertEquals("c0.jpg", items.get(0).getItemUrl());
        assertEquals("9", items.get(0).getPk());
        // The pk comes from the JSON entry and the user id from OWNER.
        assertEquals("7", items.get(0).getUserId());
    }

    @Test
    public void watchStoriesParserSkipsEntriesWithoutId() {
        // Type marker and url separator are hidden (""): every entry is a video and Kotlin's
        // lastIndexOf("") (searching from the last index) leaves the last character.
        String json = q("[{'id':'1','type':'video','url':'http://h/t.jpg','originalUrl':'http://h/v.mp4'},"
                + "{'id':'','type':'image','url':'u','originalUrl':'o'}]");
        List<InsItem> items = WatchStoriesParser.INSTANCE.parseStories(json, OWNER, PAGE);
        // The second entry's id is blank, so it is skipped and one item remains.
        assertEquals(1, items.size());
        assertTrue(items.get(0).isVideo());
        assertEquals("4", items.get(0).getItemUrl());
        // insUrl is the page address passed in, not any URL from the JSON.
        assertEquals(PAGE, items.get(0).getInsUrl());
    }

    @Test
    public void webViewNoItemsParserListsImagesThenVideos() {
        // The first object yields an image from 'image' and a video from 'video', while the empty
        // second object yields nothing, which gives two items.
        String json = q("[{'image':[{'url':'i.jpg'}],'video':[{'contentUrl':'v.mp4','thumbnailUrl':'vt.jpg'}],"
                + "'author':{'alternateName':'cat','url':'cat.jpg'}},{}]");
        List<InsItem> items = WebViewParser.INSTANCE.parseWebViewNoItems(json, PAGE);
        assertEquals(2, items.size());
        assertFalse(items.get(0).isVideo());
        // The image comes first, and the video second with index 1.
        assertTrue(items.get(1).isVideo());
        assertEquals("v.mp4", items.get(1).getItemUrl());
        // A video's thumbnail is its thumbnailUrl, and the user name comes from
        // author.alternateName.
        assertEquals("vt.jpg", items.get(1).getThumbUrl());
        assertEquals(1, items.get(1).getIndex());
        assertEquals("cat", items.get(1).getUserName());
    }

    @Test
    public void webViewPostParserListsCarouselVideoOrImage() {
        // The post has a cover image and two carousel children, and only the children become
        // items.
        String json = q("{'pk':'5','user':{'pk':'8','username':'dan','profile_pic_url':'d.jpg'},"
                + "'caption':{'text':'hi'},'image_versions2':{'candidates':[{'url':'cover.jpg'}]},"
                + "'carousel_media':[{'video_versions':[{'url':'m.mp4'}]},"
                + "{'image_versions2':{'candidates':[{'url':'m.jpg'}]}}]}");
        List<InsItem> items = WebViewParser.INSTANCE.parseWebViewPost(json, PAGE);
        assertEquals(2, items.size());
        // The first child has video_versions, so it becomes a video with that URL.
        assertTrue(items.get(0).isVideo());
        assertEquals("m.mp4", items.get(0).getItemUrl());
        assertEquals("m.jpg", items.get(1).getItemUrl());
        // An image child's thumbnail is its own URL.
        assertEquals("m.jpg", items.get(1).getThumbUrl());
        // The post's caption text and user pk are copied onto every child.
        assertEquals("hi", items.get(1).getContent());
        assertEquals("8", items.get(1).getUserId());
    }

    @Test
    public void instagramEmbedParserListsSidecarChildren() {
        // The post itself is not a video, and its two sidecar children become the items.
        String json = q("{'shortcode_media':{'id':'m1','is_video':false,"
                + "'owner':{'id':'3','username':'eve','profile_pic_url':'e.jpg'},"
                + "'edge_media_to_caption':{'edges':[{'node':{'text':'cap'}}]},"
                + "'edge_sidecar_to_children':{'edges':[{'node':{'is_video':true,'video_url':'s.mp4','display_url':'s.jpg'}},"
                + "{'node':{'is_video':false,'display_url':'p.jpg'}}]}}}");
        List<InsItem> items = InstagramParser.INSTANCE.parseEmbedItems(json, PAGE);
        assertEquals(2, items.size());
        assertTrue(items.get(0).isVideo());
        assertEquals("s.mp4", items.get(0).getItemUrl());
        // display_url gives the video child its thumbnail and gives the image child its URL.
        assertEquals("s.jpg", items.get(0).getThumbUrl());
        assertEquals("p.jpg", items.get(1).getItemUrl());
        // The caption is the text of the first caption edge's node, and the owner data is copied
        // onto each child.
        assertEquals("cap", items.get(1).getContent());
        assertEquals("eve", items.get(1).getUserName());
    }

    @Test
    public void instagramParsersTakeAPostWithoutCaptionAsNoCaption() {
        // The caption edges are empty, and the item still takes e.mp4 from the post itself.
        String embed = q("{'shortcode_media':{'id':'m1','is_video':true,'video_url':'e.mp4','display_url':'e.jpg',"
                + "'owner':{'id':'3','username':'eve','profile_pic_url':'e.jpg'},'edge_media_to_caption':{'edges':[]}}}");
        List<InsItem> items = InstagramParser.INSTANCE.parseEmbedItems(embed, PAGE);
        assertEquals(1, items.size());
        assertEquals("e.mp4", items.get(0).getItemUrl());
        // Having no caption node gives empty content, not null.
        assertEquals("", items.get(0).getContent());
        // This info document has no caption key at all, and it too yields empty content.
        String info = q("{'items':[{'pk':'i1','user':{'pk':'2','username':'hal','profile_pic_url':'h.jpg'},"
                + "'video_versions':[{'url':'v.mp4'}],'image_versions2':{'candidates':[{'url':'a.jpg'}]}}]}");
        items = InstagramParser.INSTANCE.parseInfoItems(info, PAGE);
        assertEquals(1, items.size());
        // The URL comes from video_versions rather than from the image candidate.
        assertEquals("v.mp4", items.get(0).getItemUrl());
        assertEquals("", items.get(0).getContent());
    }

    @Test
    public void instagramContextParserTakesSingleVideoWithShortCode() {
        // The media sits under gql_data.shortcode_media, and a single video post yields one item.
        String json = q("{'gql_data':{'shortcode_media':{'id':'m2','shortcode':'SC','is_video':true,"
                + "'video_url':'c.mp4','display_url':'c.jpg','owner':{'id':'4','username':'fay','profile_pic_url':'f.jpg'},"
                + "'edge_media_to_caption':{'edges':[{'node':{'text':'t'}}]}}}}");
        List<InsItem> items = InstagramParser.INSTANCE.parseContextItems(json, PAGE);
        assertEquals(1, items.size());
        assertTrue(items.get(0).isVideo());
        assertEquals("c.mp4", items.get(0).getItemUrl());
        // shortCode is copied from the media's shortcode field.
        assertEquals("SC", items.get(0).getShortCode());
        assertEquals("t", items.get(0).getContent());
    }

    @Test
    public void instagramHighlightParserListsReelItems() {
        // Items are read from the reel's items list together with its user: the first has a video
        // and the second only an image.
        String json = q("{'reels_media':[{'user':{'pk':'6','username':'gus','profile_pic_url':'g.jpg'},'items':["
                + "{'pk':'h1','video_versions':[{'url':'h.mp4'}],'image_versions2':{'candidates':[{'url':'h.jpg'}]}},"
                + "{'pk':'h2','image_versions2':{'candidates':[{'url':'g.jpg'}]}}]}]}");
        List<InsItem> items = InstagramParser.INSTANCE.parseHighlightItems(json, PAGE);
        assertEquals(2, items.size());
        assertEquals("h.mp4", items.get(0).getItemUrl());
        // The video's thumbnail is the item's image candidate, h.jpg.
        assertEquals("h.jpg", items.get(0).getThumbUrl());
        assertFalse(items.get(1).isVideo());
        // The pk comes from each reel item.
        assertEquals("h2", items.get(1).getPk());
    }

    @Test
    public void instagramInfoParserTakesSingleImage() {
        // Without video_versions the single item is an image with the candidate URL, and the user
        // name and caption come from the item's user and caption.
        String json = q("{'items':[{'pk':'i1','user':{'pk':'2','username':'hal','profile_pic_url':'h.jpg'},'caption':{'text':'c'},"
                + "'image_versions2':{'candidates':[{'url':'a.jpg'}]}}]}");
        List<InsItem> items = InstagramParser.INSTANCE.parseInfoItems(json, PAGE);
        assertEquals(1, items.size());
        assertFalse(items.get(0).isVideo());
        assertEquals("a.jpg", items.get(0).getItemUrl());
        assertEquals("hal", items.get(0).getUserName());
        assertEquals("c", items.get(0).getContent());
    }
}
