// Stand-in for the JPush Android client (cn.jpush; not served by Maven Central): the service the push
// client keeps running. There is no push connection on this host, so it binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
