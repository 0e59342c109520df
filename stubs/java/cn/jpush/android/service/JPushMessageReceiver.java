// Stand-in for the JPush Android client (cn.jpush; not served by Maven Central): the receiver the
// push client hands its events to. No push cloud reaches this host, so it receives nothing of its own.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
