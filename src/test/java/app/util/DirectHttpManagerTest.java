/*
 * Checks that DirectHttpManager's post sends a POST whose body is its params map, expected as
 * "id=42", to a throwaway HttpServer on a loopback port. The server's handler records the method
 * and the body into a shared array. The callback counts down a latch on success and on failure
 * alike. The assertions run only after the latch wait and the server stop.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class DirectHttpManagerTest {

    @Test
    public void postSendsItsParamsAsTheBody() throws Exception {
        // Slot 0 gets the request method and slot 1 the decoded body; an array lets the handler
        // lambda write them from the server's thread.
        String[] received = new String[2];
        // Port 0 makes the OS pick a free port, which is read back later with
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed", exchange -> {
            received[0] = exchange.getRequestMethod();
            received[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        CountDownLatch done = new CountDownLatch(1);
        try {
            DirectHttpManager.getInstance().post("http://127.0.0.1:" + server.getAddress().getPort() + "/feed",
                    Collections.singletonMap("User-Agent", "test"), Collections.singletonMap("id", "42"),
                    new DirectHttpManager.ResultCallback() {
                        @Override
                        public void onSuccess(Call call, Response response, String res) {
                            done.countDown();
                        }

                        @Override
                        public void onFailure(Call call, Exception e, Response response) {
                            done.countDown();
                        }
                    });
            // The await result is not checked, so after a 10 second timeout the asserts still run
            // and fail on the null slots instead of hanging.
            done.await(10, TimeUnit.SECONDS);
        } finally {
            server.stop(0);
        }
        assertEquals("POST", received[0]);
        assertEquals("id=42", received[1]);
    }
}
