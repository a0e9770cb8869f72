// Stand-in for the channel SDK's request listener; no request here reports back to it.
package com.calvevia.sdk.request;

public class ResultListener {
}
