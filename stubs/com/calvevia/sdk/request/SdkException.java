// Stand-in for the channel SDK's request error.
package com.calvevia.sdk.request;

public class SdkException extends Exception {
    public SdkException(Throwable cause) {
        super(cause);
    }
}
