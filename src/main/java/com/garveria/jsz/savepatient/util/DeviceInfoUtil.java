package com.garveria.jsz.savepatient.util;

/**
 * 设备信息，同 DeviceInfo
 */
public class DeviceInfoUtil extends DeviceInfo {
}
