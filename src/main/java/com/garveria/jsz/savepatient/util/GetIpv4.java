/*
 * Finds an IPv4 address for this device. getIPAddress first asks the connectivity service whether
 * a network is connected. On Wi-Fi it converts the address the Wi-Fi service reports. Otherwise,
 * or when that address is 0, it falls back to getIp, which walks every network interface and
 * returns the first non-loopback IPv4 address. intToIp turns Wi-Fi's packed int into dotted text,
 * lowest byte first.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取本机 IPv4 地址
 */
public class GetIpv4 {

    /**
     * 本机网卡上第一个非回环的 IPv4 地址，没有时返回 null
     */
    public static String getIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when no interfaces are found, so the null check
            // ends the loop instead of throwing.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 当前网络的 IP：WiFi 时取 WiFi 分配的地址，移动网络时取网卡地址；没有网络时返回 null
     */
    public static String getIPAddress(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            // A Wi-Fi address of 0 is treated as missing and falls through to the interface scan,
            // as do mobile and other network types.
            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                return intToIp(wifiInfo.getIpAddress());
            }
        }
        return getIp();
    }

    /**
     * WiFi 的 int 地址是小端序，例如 0x0101A8C0 为 192.168.1.1
     */
    private static String intToIp(int ip) {
        // Each shift moves the next byte down and & 0xFF keeps it unsigned; for 0x0101A8C0 the
        // bytes come out as C0=192, A8=168, 01=1, 01=1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
