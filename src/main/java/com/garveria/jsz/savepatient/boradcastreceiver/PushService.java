/*
 * Subclasses JPush's common service without overrides, so it keeps its base behaviour.
 */
package com.garveria.jsz.savepatient.boradcastreceiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
