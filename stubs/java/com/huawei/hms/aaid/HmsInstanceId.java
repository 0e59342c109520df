// Stand-in for the Huawei HMS push client (com.huawei.hms; not served by Maven Central). This host
// has no HMS core, so getToken hands out no token (an empty one).
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        return "";
    }
}
