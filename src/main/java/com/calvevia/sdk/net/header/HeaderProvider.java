package com.calvevia.sdk.net.header;

import com.calvevia.sdk.request.Request;
import com.calvevia.sdk.request.ResultListener;
import com.calvevia.sdk.request.SdkException;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.manager.ChannelSdkManager;

public final class HeaderProvider {

    private static HeaderConfig headerConfig;

    private static DeviceInfo deviceInfo;

    private static AppInfo appInfo;

    private static String cachedHeader;

    /**
     * Replaces every config object, dropping any earlier ones. The header tree is headerConfig,
     * holding deviceInfo, which holds appInfo, plus a fresh sessionInfo.
     */
    public static synchronized void init() {
        //初始化http头信息
        headerConfig = new HeaderConfig();

        deviceInfo = new DeviceInfo();

        appInfo = new AppInfo();

        deviceInfo.platform = "Android";

        deviceInfo.appInfo = appInfo;

        headerConfig.deviceInfo = deviceInfo;

        headerConfig.sessionInfo = new SessionInfo();
    }

    /**
     * Returns the cached header when it is non-empty. Otherwise it builds the header from
     * headerConfig and calls init() first if that has not run yet; a failed request gives "".
     * Locking matches init(), so the static fields cannot be rebuilt during a request.
     */
    public static synchronized String getHeader() {
        if (cachedHeader != null && !cachedHeader.equals("")) {
            Logger.dev().i("header" + cachedHeader);
            return cachedHeader;
        }
        ResultListener listener = new ResultListener();
        Request request = new Request.RequestBuilder();
        request.listener = listener;
        Request.Response response = null;
        try {
            if (headerConfig == null) {
                init();
            }
            // Refresh the session info whenever a context is available
            if (ChannelSdkManager.getInstance().getTopContext() != null) {
                headerConfig.sessionInfo = new SessionInfo();
            }
            response = request.execute(headerConfig);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        String header = response == null ? "" : response.toString();
        Logger.dev().i("header" + header);
        return header;
    }

}
