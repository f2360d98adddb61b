/*
 * Checks that JSONCallback.parseNetworkResponse turns a response body into the class given to its
 * constructor. A body that is not JSON must surface as JsonSyntaxException instead of a result, so
 * the request ends in onError.
 */
package com.belrovio.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonSyntaxException;

import org.junit.Test;

import cyvetix.com.bean.RetStringResult;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JSONCallbackTest {

    /**
     * The hooks are left empty, because the tests call only parseNetworkResponse, with id 0.
     */
    private final JSONCallback<RetStringResult> callback = new JSONCallback<RetStringResult>(RetStringResult.class) {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(RetStringResult response, int id) {
        }
    };

    /**
     * Builds a minimal 200 OK response with the given text as a JSON body. Response.Builder
     * requires a request, but its address is never contacted.
     */
    private static Response response(String body) {
        return new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    @Test
    public void bodyIsParsedIntoTheGivenClass() throws Exception {
        RetStringResult result = callback.parseNetworkResponse(response("{\"state\":\"ok\",\"data\":\"d\",\"message\":\"m\"}"), 0);
        assertTrue(result.isOk());
        assertEquals("d", result.getData());
        assertEquals("m", result.getMessage());
    }

    @Test
    public void malformedBodyThrowsSoTheRequestEndsInOnError() throws Exception {
        try {
            // fail() is reached only if parsing returns normally instead of throwing.
            callback.parseNetworkResponse(response("<html>502</html>"), 0);
            fail();
        } catch (JsonSyntaxException expected) {
        }
    }
}
