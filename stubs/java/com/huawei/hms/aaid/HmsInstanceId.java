// Stand-in for the Huawei HMS push client (com.huawei.hms; not served by Maven Central). This host
// has no HMS core, so getToken hands out no token (an empty one); it keeps the app id and scope it
// was asked for.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {

    private static String lastAppId;
    private static String lastScope;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        lastAppId = appId;
        lastScope = scope;
        return "";
    }

    public static String getLastAppId() {
        return lastAppId;
    }

    public static String getLastScope() {
        return lastScope;
    }
}
