/*
 * Root of the header tree, holding a DeviceInfo and a SessionInfo as public fields.
 */
package com.calvevia.sdk.net.header;

public class HeaderConfig {
    public DeviceInfo deviceInfo;
    public SessionInfo sessionInfo;
}
