// Stand-in for the channel SDK's request: no server is reached; execute turns its body into the
// JSON text that the request would carry, and the Response's text is that JSON.
package com.calvevia.sdk.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class Request {
    public ResultListener listener;

    public Response execute(Object body) throws SdkException {
        try {
            return new Response(new Gson().toJson(body));
        } catch (JsonParseException e) {
            throw new SdkException(e);
        }
    }

    public static class RequestBuilder extends Request {
    }

    public static class Response {
        private final String text;

        Response(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
