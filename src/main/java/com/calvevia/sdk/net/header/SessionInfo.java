/*
 * Empty type with no fields, held by HeaderConfig as its sessionInfo node.
 */
package com.calvevia.sdk.net.header;

public class SessionInfo {
}
