/*
 * One fixed HTML page and one page address serve every assertion, which cover the page, post and
 * profile parsers, InstagramParser's HTML entry points and IgDownloaderParser's JSON-wrapped HTML,
 * and the expected owner is an InsOwner built from five blank fields.
 */
package app.instagram.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynero.download.bean.InsOwner;

import org.junit.Test;

/**
 * The HTML parsers' selectors and tag names are hidden (""): jsoup rejects an empty query, each parser
 * catches that and hands back what it built so far (nothing), without throwing.
 */
public class HtmlParsersTest {

    /**
     * The page has a header link with an image, a video with a poster and a list image, so each
     * parser has markup it could match, and its single quotes let it sit inside a JSON string
     * without escapes.
     */
    private static final String HTML = "<html><body><div class='EmbedHeader'><a href='u'><img src='p.jpg'></a></div>"
            + "<video src='v.mp4' poster='t.jpg'></video><ul><li><div><img src='i.jpg'></div></li></ul></body></html>";
    private static final String PAGE = "http://h/p/abc/";

    @Test
    public void htmlParsersHandBackNothingWhileTheirSelectorsAreHidden() {
        InsOwner owner = new InsOwner("", "", "", "", "");
        assertTrue(InsPageParser.INSTANCE.parseItems(HTML, PAGE).isEmpty());
        // Owner results are compared with equals against the blank owner.
        assertEquals(owner, InsPageParser.INSTANCE.parseOwner(HTML));
        assertTrue(PostMediaParser.INSTANCE.extractItems(HTML, null, PAGE).isEmpty());
        assertTrue(ProfileMediaParser.INSTANCE.extractProfileItems(HTML, owner, PAGE, "abc").isEmpty());
        assertTrue(ProfileMediaParser.INSTANCE.extractPostItems(HTML, PAGE, null).isEmpty());
        assertEquals("", ProfileMediaParser.INSTANCE.extractToken(HTML));
        assertTrue(InstagramParser.INSTANCE.parseHtmlItems(HTML, PAGE).isEmpty());
        assertEquals(owner, InstagramParser.INSTANCE.parseOwner(HTML));
        // The page is wrapped as the data field of a JSON object before it is parsed.
        assertTrue(IgDownloaderParser.INSTANCE.parseDownloaderItems("{\"data\":\"" + HTML + "\"}", PAGE).isEmpty());
    }
}
