/*
 * Subclasses JPush's message receiver without overriding anything, so all of its callbacks keep
 * their base behaviour.
 */
package com.garveria.jsz.savepatient.boradcastreceiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {

}
