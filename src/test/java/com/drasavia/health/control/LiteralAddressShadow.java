package com.drasavia.health.control;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Android counts only an address literal (1.2.3.4, ::1) as numeric; Robolectric's own shadow resolves
 * any name, so "localhost" would count as numeric. The object-store SDK sends requests to a numeric
 * host with a Host header the app never sets, so the stand-in's object store is reached by name and
 * needs Android's rule.
 */
@Implements(className = "libcore.net.InetAddressUtils", minSdk = 29, isInAndroidSdk = false)
public class LiteralAddressShadow {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !address.matches("[0-9.]+|\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*]?")) return null;
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
