/*
 * Checks that a GET through HttpClient's shared instance with blank base URL and path delivers
 * IllegalArgumentException to the test observer, which await holds until the stream ends, rather
 * than throwing from the call.
 */
package http;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void aHiddenEndpointFailsThroughOnError() throws Exception {
        // checkRuleVersion and fetchUpdateInfo call it so: base URL and path are hidden strings ("").
        HttpClient.getInstance().baseUrl("").get("", new HashMap<>())
                .test().await().assertError(IllegalArgumentException.class);
    }
}
