/*
 * Plain data node holding a platform name and a nested AppInfo, with no logic.
 */
package com.calvevia.sdk.net.header;

public class DeviceInfo {
    public String platform;
    public AppInfo appInfo;
}
