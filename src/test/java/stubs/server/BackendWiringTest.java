package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The hosts file and trust store of the test JVM lead a request for an https host the app names to the backend stand-in. */
public class BackendWiringTest {
    @BeforeClass
    public static void start() {
        Backend.start();
    }

    @AfterClass
    public static void stop() {
        Backend.stop();
    }

    @Test
    public void httpsHostOfTheAppReachesTheStandIn() throws Exception {
        Request request = new Request.Builder().url("https://www.exam-app.example/app/version/check?key1=cyvetix.com&int2=69").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("\"state\":\"ok\""));
        }
    }
}
