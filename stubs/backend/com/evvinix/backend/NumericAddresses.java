// Host setting for Robolectric: its copy of Android's numeric-address check (libcore InetAddressUtils,
// behind android.net.InetAddresses.isNumericAddress) resolves the name it is given, so every host name of
// the hosts file counts as an IP address there, and the OSS SDK then refuses an https endpoint on such a
// name (the object store stand-in's). This shadow answers as a device does: only an address literal is
// numeric. robolectric.properties (src/test/resources) names it.
package com.evvinix.backend;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class NumericAddresses {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !(address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.indexOf(':') >= 0)) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
