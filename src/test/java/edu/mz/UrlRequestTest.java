/*
 * Tests UrlRequest.request against a local JDK HttpServer. A handler on /form records the method,
 * content type and body it receives and answers 200 with a two-line body, while any other path
 * gets 404. The server starts on a free port before each test and stops after it.
 */
package edu.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlRequestTest {

    /**
     * "a b&c" tests the encoding: the space becomes + and the & becomes %26.
     */
    private static final List<Pair<String, String>> PARAMS =
            Arrays.asList(new Pair<>("name", "a b&c"), new Pair<>("id", "7"));

    private HttpServer server;
    private String url;
    private String received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/form", exchange -> {
            received = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "hello\nworld".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsTheParamsFormEncodedAndReturnsTheBody() {
        // The body's two lines come back joined with nothing between them.
        assertEquals("helloworld", UrlRequest.request(url + "/form", PARAMS));
        // The params are sent in list order, and each pair is followed by &, so the body ends with
        // &.
        assertEquals("POST application/x-www-form-urlencoded name=a+b%26c&id=7&", received);
    }

    @Test
    public void anAnswerOtherThan200IsNull() {
        // No context matches /missing, so the server answers 404, which gives null.
        assertNull(UrlRequest.request(url + "/missing", PARAMS));
    }
}
